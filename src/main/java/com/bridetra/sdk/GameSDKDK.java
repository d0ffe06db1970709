/*
 * Facade the game calls into the platform SDK. initSDK stores the context, gives the platform the
 * application context and sets the screen orientation. The login methods delegate to LoginManager
 * with one listener that only logs result codes. Pause and release stop the suspension service,
 * and quit and release finish every activity in ActivityStack. doPause and ReleaseSDK use the
 * context from initSDK, so that call must come first.
 */
package com.bridetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.service.SuspensionServiceManager;
import com.bridetra.platform.util.ActivityStack;

/**
 * 游戏与平台 SDK 之间的桥 (渠道 "4"); 登录结果码写入日志, 游戏本身不在此工程中
 */
public final class GameSDKDK {

	private static GameSDKDK instance = null;
	private Context context;

	private final DkProCallbackListener.OnLoginProcessListener loginListener =
			new DkProCallbackListener.OnLoginProcessListener() {
				public void onLoginProcess(int code) {
					Log.d("sdklog", "onLoginProcess " + code);
				}
			};

	public static synchronized GameSDKDK getInstance() {
		if (instance == null) {
			instance = new GameSDKDK();
		}
		return instance;
	}

	public void initSDK(Context context, String channel, String parameter) {
		this.context = context;
		DkPlatform.getInstance().setApplicationContext(context.getApplicationContext());
		DkPlatformSettings settings = new DkPlatformSettings();
		// Only the exact string "landscape" selects landscape; anything else, null included, gives
		// portrait.
		settings.setmOrient("landscape".equals(parameter)
				? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE
				: DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		DkPlatform.getInstance().setGameSettings(settings);
	}

	public void initCommonContext(Context context) {
		LoginManager.getInstance().activate(context);
	}

	public void initLoginContext(Context context) {
		// The Context arguments here and in doLogin and doPay are cast to Activity, so passing any
		// other Context throws ClassCastException.
		LoginManager.getInstance().loginWithSavedState((Activity) context, loginListener);
	}

	public void doLogin(Context context, String userId, String token) {
		LoginManager.getInstance().login((Activity) context, loginListener, userId, token, true);
	}

	public void doSwitchLogin(Activity activity) {
		// Logs out first, so the following login call, without credentials, starts from a
		// signed-out state.
		DkPlatform.getInstance().dkLogout(activity);
		LoginManager.getInstance().login(activity, loginListener, null, null, false);
	}

	public void doPay(Context context, int stagingFlag, int price, String name, String desc,
			String channel, String orderId, String mobile, String email, String extraInfo,
			String roleInfo) {
		LoginManager.getInstance().startPayment((Activity) context, 1, name, orderId, price, desc);
	}

	public void doPause() {
		SuspensionServiceManager.getInstance().stop(context);
	}

	public void doQuit(int mode) {
		ActivityStack.getInstance().closeAll();
	}

	public void ReleaseSDK() {
		SuspensionServiceManager.getInstance().stop(context);
		ActivityStack.getInstance().closeAll();
	}
}
