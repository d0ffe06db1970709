/*
 * Stores each account as JSON under a key built from its uid, maps user names to uids, and keeps
 * two pointer keys: the last saved uid and the uid now logged in. saveUser moves both pointers;
 * clearUserState drops only the login pointer, so the last user stays available after logout.
 * Every read parses the stored JSON again rather than caching it.
 */
package com.bridetra.platform.login;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.entry.DkLoginStatus;
import com.bridetra.platform.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户按 uid 保存在 SharedPreferences 中; 另记最近登录的 uid 与当前登录的 uid
 */
public class UserManagerImpl implements UserManager {

	/**
	 * Example: uid 42 named bob is stored under dk_user_42, with dk_user_name_bob holding 42.
	 */
	private static final String KEY_USER = "dk_user_";
	private static final String KEY_NAME = "dk_user_name_";
	private static final String KEY_LAST_UID = "dk_last_login_uid";
	private static final String KEY_LOGIN_UID = "dk_login_uid";

	private static UserManagerImpl instance = null;

	public static synchronized UserManagerImpl getInstance() {
		if (instance == null) {
			instance = new UserManagerImpl();
		}
		return instance;
	}

	/**
	 * Looked up on every call, so DkPlatform's application context must be set before any method
	 * here runs.
	 */
	private PrefsUtil prefs() {
		return PrefsUtil.getInstance(DkPlatform.getInstance().getApplicationContext());
	}

	public void saveUser(AccountInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", info.getUid());
			json.put("sessionId", info.getSessionId());
			json.put("userName", info.getUserName());
			json.put("token", info.getToken());
			json.put("loginType", info.getLoginType());
			json.put("bindPhone", info.getBindPhone());
		} catch (JSONException e) {
			// With literal names and string or int values these puts cannot fail, so the checked
			// exception is rethrown unchecked. A null field such as bindPhone is left out of the
			// JSON and parses back as null.
			throw new IllegalStateException(e);
		}
		prefs().putString(KEY_USER + info.getUid(), json.toString());
		prefs().putString(KEY_NAME + info.getUserName(), info.getUid());
		prefs().putString(KEY_LAST_UID, info.getUid());
		prefs().putString(KEY_LOGIN_UID, info.getUid());
	}

	/**
	 * Follows the last saved uid, not the login pointer, so it still answers after clearUserState.
	 */
	public AccountInfo getCurrentUser() {
		return getAccountInfo(prefs().getString(KEY_LAST_UID));
	}

	public void removeSavedUser(String uid) {
		// Loaded first because the name key can only be rebuilt from the stored user name.
		AccountInfo info = getAccountInfo(uid);
		if (info != null) {
			prefs().putString(KEY_NAME + info.getUserName(), null);
		}
		prefs().putString(KEY_USER + uid, null);
		// Each pointer is cleared only when it names this uid, so removing another saved account
		// keeps the current login.
		if (uid != null && uid.equals(prefs().getString(KEY_LAST_UID))) {
			prefs().putString(KEY_LAST_UID, null);
		}
		if (uid != null && uid.equals(prefs().getString(KEY_LOGIN_UID))) {
			clearUserState();
		}
	}

	public String getLastLoginUser() {
		return getLastLoginName();
	}

	public DkBaseUserInfo getSavedUserInfo(String name) {
		return getAccountInfo(prefs().getString(KEY_NAME + name));
	}

	public String getLastLoginName() {
		AccountInfo info = getCurrentUser();
		return info == null ? null : info.getUserName();
	}

	public int getLastLoginType() {
		AccountInfo info = getCurrentUser();
		return info == null ? 0 : info.getLoginType();
	}

	public boolean hasLoginState() {
		return prefs().getString(KEY_LOGIN_UID) != null;
	}

	private AccountInfo getLoginUser() {
		return getAccountInfo(prefs().getString(KEY_LOGIN_UID));
	}

	public String getUserName() {
		AccountInfo info = getLoginUser();
		return info == null ? null : info.getUserName();
	}

	public String getUserId() {
		AccountInfo info = getLoginUser();
		return info == null ? null : info.getUid();
	}

	public String getSessionId() {
		AccountInfo info = getLoginUser();
		return info == null ? null : info.getSessionId();
	}

	public DkBaseUserInfo getUserInfo() {
		return getLoginUser();
	}

	/**
	 * Compared only with the login pointer; a null userId is NotLogin.
	 */
	public DkLoginStatus getLoginStatus(String userId) {
		if (userId != null && userId.equals(prefs().getString(KEY_LOGIN_UID))) {
			return DkLoginStatus.AccountLogin;
		}
		return DkLoginStatus.NotLogin;
	}

	public AccountInfo getAccountInfo(String userId) {
		// A null uid returns before preferences are read; stored text that is not valid JSON also
		// yields null instead of throwing.
		String saved = userId == null ? null : prefs().getString(KEY_USER + userId);
		if (saved == null) {
			return null;
		}
		AccountInfo info = new AccountInfo();
		try {
			info.parse(new JSONObject(saved));
		} catch (JSONException e) {
			return null;
		}
		return info;
	}

	public boolean isPhoneBound(String userId) {
		AccountInfo info = getAccountInfo(userId);
		// An empty bindPhone and a missing record both count as unbound.
		return info != null && info.getBindPhone() != null && info.getBindPhone().length() > 0;
	}

	public void clearUserState() {
		prefs().putString(KEY_LOGIN_UID, null);
	}
}
