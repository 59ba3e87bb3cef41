package com.cn21.ecloud.service;

import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;

/**
 * The current personal-cloud session as the older screens and tasks see it; it is the session
 * LastSessionStore keeps.
 */
public final class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	private SessionManager() {
	}

	public Session getCurSession() {
		return LastSessionStore.getInstance().getSession();
	}

	public void setCurSession(Session session) {
		Session2 current;
		if (session == null || session instanceof Session2) {
			current = (Session2) session;
		} else {
			current = new Session2(session.getLoginName(), session.getSessionKey(), session.getSessionSecret(),
					session.getKeepAlive());
			current.seteAccessToken(session.geteAccessToken());
		}
		LastSessionStore.getInstance().setSession(current);
	}
}
