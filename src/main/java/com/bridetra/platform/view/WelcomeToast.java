/*
 * Greets the user after login with one short toast of the name and info joined without a
 * separator.
 */
package com.bridetra.platform.view;

import android.app.Activity;

import com.bridetra.platform.util.ToastUtil;

/**
 * 登录成功后的欢迎提示
 */
public class WelcomeToast {

	public static void show(Activity activity, String name, String info) {
		ToastUtil.show(activity, name + info);
	}
}
