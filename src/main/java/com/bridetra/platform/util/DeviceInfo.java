/*
 * Static helpers that read the app's label, its package info and the current user from
 * UserManagerImpl. readSavedLogin turns that user into a SavedLogin and returns null when no user
 * is current, which hasSavedLogin reports in advance.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.account.SavedLogin;
import com.bridetra.platform.login.UserManagerImpl;

public class DeviceInfo {

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for basic package info; a missing package yields null instead of an
			// exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean hasSavedLogin() {
		return UserManagerImpl.getInstance().getCurrentUser() != null;
	}

	/**
	 * 当前保存的用户; 登录文字为用户名, 登录类型文字为其登录类型
	 */
	public static SavedLogin readSavedLogin(Context context) {
		AccountInfo user = UserManagerImpl.getInstance().getCurrentUser();
		if (user == null) {
			return null;
		}
		// The login type is passed as its decimal text, so type 2 becomes "2".
		return new SavedLogin(user.getUid(), user.getSessionId(), user.getUserName(),
				user.getToken(), user.getUserName(), String.valueOf(user.getLoginType()));
	}
}
