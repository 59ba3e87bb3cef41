/*
 * Keeps the last login session in memory and mirrors it in a private file so it outlasts the
 * process. The single instance reads the file when the class is first used, so ApplicationEx.app
 * must be set by then. saveToBundle and restoreFromBundle also carry the session through an
 * Android saved-state Bundle as a string array.
 */
package com.cn21.ecloud.service;

import android.content.Context;
import android.os.Bundle;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.util2.Analytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class LastSessionStore {
	private Session2 session;
	
	private static LastSessionStore instance = new LastSessionStore();
	
	private LastSessionStore() {
		session = loadSession();
	}
	
	public static LastSessionStore getInstance() {
		return instance;
	}

	public final Session2 getSession() {
		return session;
	}

	public final void setSession(Session2 session) {
		// Identity check: the same object again skips the write, an equal copy is written again,
		// and null deletes the file.
		if (this.session != session) {
			this.session = session;
			saveSession(session);
		}
	}
	
	private void saveSession(Session2 session) {
		Context context = ApplicationEx.app;
		if (session != null) {
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new BufferedOutputStream(context
						.openFileOutput("last_ecloud_session.obj",
								Context.MODE_PRIVATE)));
				out.writeObject(session);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			context.deleteFile("last_ecloud_session.obj");
		}
	}
	
	private Session2 loadSession() {
		Context context = ApplicationEx.app;
		Session2 session = null;
		ObjectInputStream in = null;
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(context
					.openFileInput("last_ecloud_session.obj"));
			in = new ObjectInputStream(bin);
			// Any failure, such as a missing file or an unreadable object, is printed and leaves
			// the result null.
			session = (Session2) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes the buffered stream beneath it; the buffered
			// one is closed directly only if the object stream was never made.
			Analytics.closeQuietly(in != null ? in : bin);
		}
		return session;
	}
	
	private static final String KEY_ECLOUD_SESSION = "ecloudSession";

	public static void saveToBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			Session2 session = LastSessionStore.getInstance().getSession();
			if (session != null) {
				// Fixed order: login name, key, secret, keep-alive, timestamp, access token.
				// restoreFromBundle reads these same indexes.
				String[] sessionValue = new String[] { session.getLoginName(),
						session.getSessionKey(), session.getSessionSecret(),
						String.valueOf(session.getKeepAlive()), String.valueOf(session.getTimestamp()),
						session.geteAccessToken() };
				savedInstanceState.putStringArray(KEY_ECLOUD_SESSION, sessionValue);
			}
		}
	}
	
	public static void restoreFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String[] sessionValue = savedInstanceState.getStringArray(KEY_ECLOUD_SESSION);
			if (sessionValue != null) {
				// Keep-alive and timestamp are parsed back from decimal strings; setSession then
				// rewrites the file as well.
				Session2 session = new Session2(sessionValue[0], sessionValue[1],
						sessionValue[2], Integer.parseInt(sessionValue[3]));
				session.setTimestamp(Long.valueOf(sessionValue[4]));
				session.seteAccessToken(sessionValue[5]);
				LastSessionStore.getInstance().setSession(session);
			}
		}
	}
}
