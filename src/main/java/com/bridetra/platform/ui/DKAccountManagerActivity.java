/*
 * Shows the signed-in user name and bound phone number passed in the "user_name" and "bind_phone"
 * intent extras, and keeps itself in ActivityStack from onCreate to onDestroy so that closeAll can
 * finish it.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.ResourceUtil;

/**
 * 账号管理页面：显示用户名和绑定的手机号
 */
public class DKAccountManagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dk_user_account_manager"));
		ActivityStack.getInstance().addActivity(this);

		TextView userNameView = (TextView) findViewById(ResourceUtil.getId(this, "dk_tv_account_user_name"));
		TextView bindPhoneView = (TextView) findViewById(ResourceUtil.getId(this, "dk_tv_account_bind_phone"));

		// A missing extra yields null, which leaves the name view empty.
		userNameView.setText(getIntent().getStringExtra("user_name"));
		String bindPhone = getIntent().getStringExtra("bind_phone");
		if (!TextUtils.isEmpty(bindPhone)) {
			bindPhoneView.setText(bindPhone);
		} else {
			// Used for both a missing and an empty number; the int overload of setText looks the
			// id up as a string resource.
			bindPhoneView.setText(ResourceUtil.getStringId(this, "dk_account_not_bound"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
