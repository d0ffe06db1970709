/*
 * Static hooks through which the platform reports back to the game: login progress codes go to one
 * listener the game registers, replacing any earlier one, while logout and version update events
 * are only written to the log under the tag sdklog.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.util.Log;

/**
 * 回调游戏: 登录过程交给游戏设置的监听; 注销与版本更新只记日志 (游戏不在此工程中)
 */
public class DkProCallbackListener {

	public static Activity callbackActivity;

	private static OnLoginProcessListener loginProcessListener;

	public interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	public static void setOnLoginProcessListener(OnLoginProcessListener listener) {
		loginProcessListener = listener;
	}

	public static OnLoginProcessListener getOnLoginProcessListener() {
		return loginProcessListener;
	}

	public static void onLoginProcess(int code) {
		// With no listener set, the code is dropped.
		if (loginProcessListener != null) {
			loginProcessListener.onLoginProcess(code);
		}
	}

	public static void onUserLogout() {
		Log.d("sdklog", "onUserLogout");
	}

	public static void onAppVersionUpdateListener(int code, int type) {
		Log.d("sdklog", "onAppVersionUpdate " + code + " " + type);
	}
}
