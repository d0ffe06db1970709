package com.bridetra.platform.view;

import android.app.Activity;
import android.widget.Toast;

/**
 * 登录成功后的欢迎提示
 */
public class WelcomeToast {

	public static void show(Activity activity, String name, String info) {
		Toast.makeText(activity, name + info, Toast.LENGTH_SHORT).show();
	}
}
