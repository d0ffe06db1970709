/*
 * Passes a session-invalid event to one static logout listener, replacing any earlier one; while
 * none is set, the event is dropped.
 */
package com.bridetra.platform.login;

/**
 * 会话失效时交给注销监听 (LoginManager.activate 设置)
 */
public class SessionManager {

	private static LogoutListener logoutListener;

	public interface LogoutListener {
		void onLogout();
	}

	public static void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public static void handleSessionInvalid() {
		if (logoutListener != null) {
			logoutListener.onLogout();
		}
	}
}
