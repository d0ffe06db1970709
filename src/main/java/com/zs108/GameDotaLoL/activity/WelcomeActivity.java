/*
 * Game launch screen. onCreate asks SdkManager to show the welcome for channel "4", and
 * finishWelcome then runs SDK, common and login initialization in that order.
 */
package com.zs108.GameDotaLoL.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.SdkManager;

/**
 * 游戏的启动页: 欢迎画面之后初始化 SDK 并登录
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkManager.getInstance().showWelcome(this, "4");
	}

	public void finishWelcome() {
		SdkManager.getInstance().initSdk(this, "4", "portrait");
		SdkManager.getInstance().initCommon(this);
		SdkManager.getInstance().initLogin(this);
	}
}
