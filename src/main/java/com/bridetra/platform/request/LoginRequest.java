/*
 * Sends account and session logins through RequestManager while tracking one pending task id. A
 * reply is acted on only if its id still matches, and matching clears the id, so each send yields
 * at most one callback. On success the account is saved through UserManagerImpl before onSuccess
 * runs.
 */
package com.bridetra.platform.request;

import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.login.UserManagerImpl;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;

/**
 * 账号登录与会话登录; 成功时保存用户后再回调
 */
public class LoginRequest {

	public static final int TYPE_LOGIN = 10;
	public static final int TYPE_CHECK_SESSION = 11;

	private static LoginRequest instance = null;
	/**
	 * -1 marks nothing pending; RequestManager ids start at 1, so it matches no real task.
	 */
	private int pendingTask = -1;

	public static synchronized LoginRequest getInstance() {
		if (instance == null) {
			instance = new LoginRequest();
		}
		return instance;
	}

	public void login(LoginCallback callback, String name, String password, int loginType,
			String unused1, String unused2, String unused3, String unused4) {
		String body = OrderBuilder.getInstance().build("userName", name, "password", password, "loginType", loginType);
		send("http://gamesdk.example/gamesdk/login", TYPE_LOGIN, body, callback, false);
	}

	public void loginWithSaved(String uid, String sessionId, String loginText, String userName,
			String token, String loginTypeText, LoginCallback callback) {
		loginWithSession(callback, uid, sessionId);
	}

	/**
	 * 失败回调的 msg 为任务 id
	 */
	public int loginWithSession(LoginCallback callback, String uid, String sessionId) {
		String body = OrderBuilder.getInstance().build("uid", uid, "sessionId", sessionId);
		return send("http://gamesdk.example/gamesdk/checkSession", TYPE_CHECK_SESSION, body,
				callback, true);
	}

	/**
	 * 放弃等待中的应答
	 */
	public synchronized void cancel() {
		pendingTask = -1;
	}

	private synchronized int send(String url, int type, String body, final LoginCallback callback,
			final boolean taskIdAsMessage) {
		// Each send replaces the pending id, so a reply to an earlier login is dropped. Example: a
		// first send gets id 5 and a second gets 6; the reply for 5 fails isPending and is
		// ignored.
		pendingTask = RequestManager.getInstance().sendRequest(url, type, body, new NetCallback() {

			public void onNetResponse(int type, ResultData data, int taskId) {
				if (isPending(taskId)) {
					// The cast holds because both login types parse into AccountInfo in
					// RequestManager.
					UserManagerImpl.getInstance().saveUser((AccountInfo) data);
					callback.onSuccess(type, data);
				}
			}

			public void onNetError(int type, int taskId, int statusCode, String msg) {
				if (isPending(taskId)) {
					// Only session logins put the task id here, so task 6 gives msg 6; account
					// logins keep the server message or exception text.
					callback.onFailure(type, statusCode, taskIdAsMessage ? String.valueOf(taskId) : msg);
				}
			}

			public void onDownloadProgress(long current, long total, int taskId) {
			}

			public void onDownloadStateChanged(ResultCallback state, int taskId) {
			}
		});
		return pendingTask;
	}

	private synchronized boolean isPending(int taskId) {
		if (taskId != pendingTask) {
			return false;
		}
		pendingTask = -1;
		return true;
	}
}
