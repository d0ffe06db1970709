/*
 * Reads and writes the private "dk_platform" shared preferences; every getInstance call opens a
 * new wrapper over the same file.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	private final SharedPreferences preferences;

	private PrefsUtil(Context context) {
		preferences = context.getSharedPreferences("dk_platform", Context.MODE_PRIVATE);
	}

	public static PrefsUtil getInstance(Context context) {
		return new PrefsUtil(context);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously before returning.
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	/**
	 * null 删除该项
	 */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// Returns null both for a missing key and for one removed by storing null.
		return preferences.getString(key, null);
	}
}
