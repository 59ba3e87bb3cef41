/*
 * Holds the current user's session in memory and in its own private file. The singleton loads the
 * file when the class is first used, and a failed read is printed and leaves the session null.
 * setSession writes the file only when a different object is passed, and deletes it for null.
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

/**
 * 保存当前用户的Session
 *
 */
public final class OwnerSessionStore {
	private Session2 session;
	
	private static OwnerSessionStore instance = new OwnerSessionStore();
	
	private OwnerSessionStore() {
		session = loadSession();
	}
	
	public static OwnerSessionStore getInstance() {
		return instance;
	}

	public final Session2 getSession() {
		return session;
	}

	public final void setSession(Session2 session) {
		// Compares references, so an equal but separate session object is still written.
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
						.openFileOutput("last_owner_ecloud_session.obj",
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
			context.deleteFile("last_owner_ecloud_session.obj");
		}
	}
	
	private Session2 loadSession() {
		Context context = ApplicationEx.app;
		Session2 session = null;
		ObjectInputStream in = null;
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(context
					.openFileInput("last_owner_ecloud_session.obj"));
			in = new ObjectInputStream(bin);
			session = (Session2) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the object stream, which closes the buffer under it, or the buffer alone if
			// the object stream was never made.
			Analytics.closeQuietly(in != null ? in : bin);
		}
		return session;
	}
}
