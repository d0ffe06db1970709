/*
 * Shows a FloatMenu as its whole content and stays registered in ActivityStack while alive;
 * FloatMenu.items must already be filled, since the menu iterates it in its constructor.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.view.FloatMenu;

/**
 * 显示悬浮菜单的页面
 */
public class DKAsynBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FloatMenu(this));
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
