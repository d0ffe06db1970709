/*
 * Adds one floating button to an activity's content frame that opens DKSuspensionActivity when
 * tapped. The singleton holds at most one button, and start always removes the previous one first.
 */
package com.bridetra.platform.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bridetra.platform.ui.DKSuspensionActivity;
import com.bridetra.platform.util.ResourceUtil;

/**
 * 悬浮按钮：显示在当前页面内容之上，点击打开悬浮菜单页面
 */
public class SuspensionServiceManager {

	private static SuspensionServiceManager instance = null;

	private Button button;

	private SuspensionServiceManager() {
	}

	public static synchronized SuspensionServiceManager getInstance() {
		if (instance == null) {
			instance = new SuspensionServiceManager();
		}
		return instance;
	}

	public void start(final Activity activity) {
		// Detaches a button left on an earlier activity, so two never exist at once.
		stop(activity);
		button = new Button(activity);
		button.setText(ResourceUtil.getStringId(activity, "dk_suspension_menu"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, DKSuspensionActivity.class));
			}
		});
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// Placed at the top start corner at its natural size, drawn over the existing content
		// because FrameLayout stacks later children on top.
		content.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
	}

	public void stop(Context context) {
		// With no button, or one already detached, nothing is removed; the field is reset either
		// way.
		if (button != null && button.getParent() != null) {
			((ViewGroup) button.getParent()).removeView(button);
		}
		button = null;
	}
}
