/*
 * Holds a second session in memory backed by its own private file, loaded by the singleton when
 * the class is first used. setSession writes on a change of reference or deletes the file for
 * null. getAccessToken reads the token and rereads the file first if the session is null.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.util2.Analytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class StoreSessionStore {
	private Session2 session;
	
	private static StoreSessionStore instance = new StoreSessionStore();
	
	private StoreSessionStore() {
		session = loadSession();
	}
	
	public static StoreSessionStore getInstance() {
		return instance;
	}

	public final Session2 getSession() {
		return session;
	}

	public final void setSession(Session2 session) {
		// Reference check: the same object skips the write, null deletes the file.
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
						.openFileOutput("last_store_ecloud_session.obj",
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
			context.deleteFile("last_store_ecloud_session.obj");
		}
	}
	
	private Session2 loadSession() {
		Context context = ApplicationEx.app;
		Session2 session = null;
		ObjectInputStream in = null;
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(context
					.openFileInput("last_store_ecloud_session.obj"));
			in = new ObjectInputStream(bin);
			session = (Session2) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Analytics.closeQuietly(in != null ? in : bin);
		}
		return session;
	}
	
	/**
	 * Returns null when no session is held and none can be read from the file.
	 */
	public final String getAccessToken() {
		String accessToken = null;
		if (session != null) {
			accessToken = session.geteAccessToken();
		} else {
			// Reloads straight into the field without going through setSession, so nothing is
			// written back to the file.
			session = loadSession();
			if (session != null) {
				accessToken = session.geteAccessToken();
			}
		}
		return accessToken;
	}
}
