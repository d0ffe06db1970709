/*
 * Routes the game's SDK calls (login, payment, pause, quit, release) to GameSDKDK when the stored
 * channel code is "4", and otherwise does nothing. The channel is set by showWelcome or initSdk,
 * so call one of them first; until then the channel is the empty string and every method does
 * nothing. showWelcome resets the init flag, so the next initSdk call always runs.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bridetra.sdk.GameSDKDK;
import com.mozit.gamedotalol.DK.R;
import com.zs108.GameDotaLoL.activity.WelcomeActivity;

public final class SdkManager {

	/**
	 * Created lazily by the first getInstance call and shared by every caller after that.
	 */
	private static SdkManager instance   = null;
	// only channel "4" is backed by GameSDKDK; "999" is treated as "1"
	private String            channel    = "";
	/**
	 * Guards initSdk so it runs once. showWelcome and release clear it, which lets the next
	 * initSdk run again.
	 */
	private boolean           initialized = false;

	public static SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public final void quit(int mode) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().doQuit(mode);
		}
	}

	public final void switchLogin(Activity activity) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().doSwitchLogin(activity);
		}
	}

	public final void initLogin(Context context) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().initLoginContext( context);
		}
	}

	/**
	 * Besides the caller's arguments, the current channel code is passed to doPay between desc and
	 * orderId.
	 */
	public final void pay(Context context, int stagingFlag, int price, String name, String desc, String orderId, String mobile, String email, String extraInfo, String roleInfo) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().doPay(context, stagingFlag, price, name, desc, channel, orderId, mobile, email, extraInfo, roleInfo);
		}
	}

	/**
	 * The context must be a WelcomeActivity, or the cast throws. A null channelNumber throws at
	 * the compareTo call.
	 */
	public final void showWelcome(final Context context, String channelNumber) {
		channel = channelNumber;
		if (channel.compareTo("999") == 0)
			channel = "1";

		initialized = false;
		Log.d("sdklog", "initWelecomeSDK 初始化");
		if (channel.compareTo("4") == 0) {
			((WelcomeActivity)context).setContentView(R.layout.dkwelcome);
			// The no-argument Handler uses the calling thread's Looper. WelcomeStarter therefore
			// runs on this thread after 2000 ms and ends the welcome screen.
			final Handler handler = new Handler();
			handler.postDelayed(new WelcomeStarter(context), 2000);
		} else {
			((WelcomeActivity)context).finishWelcome();
        }
	}

	/**
	 * Once initialized, later calls are ignored, including a channelNumber that differs from the
	 * stored one. For example, initSdk("4") followed by initSdk("2") keeps channel "4".
	 */
	public final void initSdk(Context context, String channelNumber, String parameter) {
		Log.d("sdklog", "initSDK 初始化 binit ="+initialized);
		if (!initialized) {
			channel = channelNumber;
			if (channel.compareTo("999") == 0)
				channel = "1";

			if (channel.compareTo("1") == 0) {
			} else if (channel.compareTo("2") == 0) {
			} else if (channel.compareTo("3") == 0) {
			} else if (channel.compareTo("4") == 0) {
				// Passes the raw channelNumber rather than the mapped channel. The two are equal
				// here, since only "999" is remapped.
				GameSDKDK.getInstance().initSDK(context, channelNumber, parameter);
			}
			initialized = true;
		}
	}

	/**
	 * Keeps the stored channel, so calls made after release still reach GameSDKDK for channel "4".
	 */
	public final void release() {
		initialized = false;
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().ReleaseSDK();
		}
	}

	public final void initCommon(Context context) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().initCommonContext(context);
		}
	}

	public final void login(Context context, String userId, String token) {
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().doLogin(context, userId, token);
		}
	}

	public final void pause() {
		Log.d("sdklog", "doPause");
		if (channel.compareTo("1") == 0) {
		} else if (channel.compareTo("2") == 0) {
		} else if (channel.compareTo("3") == 0) {
		} else if (channel.compareTo("4") == 0) {
			GameSDKDK.getInstance().doPause();
		}
	}
}
