/*
 * Lazily created singleton. clear removes the current user from UserManagerImpl's saved users by
 * uid, and does nothing when no user is current.
 */
package com.bridetra.platform.util;

import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.login.UserManagerImpl;

/**
 * 注销时忘记当前保存的用户, 之后不再自动登录
 */
public class UserCache {

	private static UserCache instance = null;

	public static synchronized UserCache getInstance() {
		if (instance == null) {
			instance = new UserCache();
		}
		return instance;
	}

	public void clear() {
		AccountInfo user = UserManagerImpl.getInstance().getCurrentUser();
		if (user != null) {
			UserManagerImpl.getInstance().removeSavedUser(user.getUid());
		}
	}
}
