/*
 * Keeps process-wide platform state in one lazily created, synchronized singleton: the application
 * context and the game settings. Other managers fetch the context from here, so
 * setApplicationContext must run before they touch preferences, system services or the package
 * manager. Logout is passed on to LoginManager.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.login.LoginManager;

/**
 * 平台入口: 应用上下文与游戏设置
 */
public class DkPlatform {

	private static DkPlatform instance = null;
	private Context applicationContext;
	private DkPlatformSettings gameSettings = new DkPlatformSettings();

	public static synchronized DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context context) {
		this.applicationContext = context;
	}

	public DkPlatformSettings getGameSettings() {
		return gameSettings;
	}

	public void setGameSettings(DkPlatformSettings settings) {
		this.gameSettings = settings;
	}

	public void dkLogout(Activity activity) {
		LoginManager.getInstance().logout(activity);
	}
}
