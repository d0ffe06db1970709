/*
 * Contract for saving accounts and tracking the current login, implemented by UserManagerImpl. Two
 * ideas run through it: the last saved user, which lasts past logout, and the logged-in user,
 * which clearUserState ends.
 */
package com.bridetra.platform.login;

import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.entry.DkLoginStatus;

/**
 * 已保存用户与登录状态
 */
public interface UserManager {

	void saveUser(AccountInfo info);

	AccountInfo getCurrentUser();

	void removeSavedUser(String uid);

	String getLastLoginUser();

	DkBaseUserInfo getSavedUserInfo(String name);

	String getLastLoginName();

	int getLastLoginType();

	boolean hasLoginState();

	String getUserName();

	String getUserId();

	String getSessionId();

	DkBaseUserInfo getUserInfo();

	DkLoginStatus getLoginStatus(String userId);

	AccountInfo getAccountInfo(String userId);

	boolean isPhoneBound(String userId);

	void clearUserState();
}
