/*
 * Menu bar with one button per entry in the static items list, in list order. The list must be set
 * before construction, because the constructor iterates it. A tap opens account management or the
 * customer activity for two fixed titles, and otherwise opens a DKPrefectureActivity with the
 * item's url and title.
 */
package com.bridetra.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.ui.DKCustomerActivity;
import com.bridetra.platform.ui.DKPrefectureActivity;
import com.bridetra.platform.ui.model.PageInfo;

import java.util.ArrayList;

/**
 * 悬浮菜单：每个菜单项一个按钮
 */
public class FloatMenu extends LinearLayout {

	public static ArrayList<PageInfo> items;

	private Activity activity;

	public FloatMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		for (final PageInfo item : items) {
			Button button = new Button(activity);
			button.setText(item.getTitle());
			// Icon id 0 means no icon; any other id is drawn above the text.
			if (item.getIconId() != 0) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconId(), 0, 0);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItem(item);
				}
			});
			addView(button);
		}
	}

	private void openItem(PageInfo item) {
		// Entries are matched by exact title text, so a title that differs from these falls
		// through to DKPrefectureActivity.
		if ("账号".equals(item.getTitle())) {
			LoginManager.getInstance().manageAccount(activity);
		} else if ("客服".equals(item.getTitle())) {
			activity.startActivity(new Intent(activity, DKCustomerActivity.class));
		} else {
			Intent intent = new Intent(activity, DKPrefectureActivity.class);
			intent.putExtra("url", item.getUrl());
			intent.putExtra("tips", item.getTitle());
			activity.startActivity(intent);
		}
	}
}
