/*
 * Holds a session's id, user id and token. Two instances are equal when their session ids match,
 * and hashCode also uses only the session id, so hash-based collections key on the session id
 * alone.
 */
package com.evlevio.smarthome.viewer.session;

public class SessionInfo {



	/**
	 * sessionId and userId start as empty strings, while token starts as null.
	 */
	private String sessionId = "";

	private String userId = "";

	private String token;

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	@Override
	public boolean equals(Object o) {
		if (sessionId == null || o == null)
			return false;
		return sessionId.equals(((SessionInfo) o).getSessionId());
	}

	@Override
	public int hashCode() {
		return 17 * 31 + sessionId.hashCode();
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setEnabled(boolean enabled) {
	}

	public void setDescription(String value) {
	}
}
