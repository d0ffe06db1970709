/*
 * Ends the welcome screen by casting its context to WelcomeActivity, run after
 * SdkManager.showWelcome's delay.
 */
package com.sdk;

import android.content.Context;

import com.zs108.GameDotaLoL.activity.WelcomeActivity;

final class WelcomeStarter implements Runnable {
	private final Context context;

	WelcomeStarter(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		((WelcomeActivity)context).finishWelcome();
	}
}
