/*
 * Reads feature switches from the application's manifest meta-data through a lazily created
 * singleton, using the context held by DkPlatform, which must already be set.
 */
package com.bridetra.platform.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bridetra.platform.DkPlatform;

/**
 * 读取清单中的 SDK 配置
 */
public class SdkConfig {

	private static SdkConfig instance = null;

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/**
	 * 清单 meta-data dk_saved_login
	 */
	public boolean isSavedLoginEnabled() {
		Context context = DkPlatform.getInstance().getApplicationContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle or key reads as false, as does a failed package lookup
			// below.
			return info.metaData != null && info.metaData.getBoolean("dk_saved_login");
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
