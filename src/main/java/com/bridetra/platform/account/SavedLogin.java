/*
 * Immutable holder for one locally saved login: account ids, session and token plus two display
 * texts, set once through the constructor and only read back through getters.
 */
package com.bridetra.platform.account;

/**
 * 本地保存的登录信息
 */
public class SavedLogin {

	private String uid;
	private String sessionId;
	private String userName;
	private String token;
	private String loginText;
	private String loginTypeText;

	/**
	 * Arguments are stored as given; null is accepted for any of them.
	 */
	public SavedLogin(String uid, String sessionId, String userName, String token,
			String loginText, String loginTypeText) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.userName = userName;
		this.token = token;
		this.loginText = loginText;
		this.loginTypeText = loginTypeText;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public String getLoginText() {
		return loginText;
	}

	public String getLoginTypeText() {
		return loginTypeText;
	}
}
