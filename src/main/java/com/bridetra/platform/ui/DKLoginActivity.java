/*
 * Account-and-password login screen. A tap on the login button checks the account first and the
 * password second, toasts for the first empty field, and only when both have text hands them to
 * LoginManager. The edit fields are looked up in onCreate, so the click listener relies on
 * onCreate having run.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.ToastUtil;

/**
 * 账号密码登录页面
 */
public class DKLoginActivity extends Activity {

	private EditText accountEdit;
	private EditText passwordEdit;

	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Text is taken as typed, without trimming, so a field of spaces counts as filled.
			String name = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if (name.length() == 0) {
				ToastUtil.show(DKLoginActivity.this,
						getString(ResourceUtil.getStringId(DKLoginActivity.this, "dk_login_empty_account")));
			} else if (password.length() == 0) {
				ToastUtil.show(DKLoginActivity.this,
						getString(ResourceUtil.getStringId(DKLoginActivity.this, "dk_login_empty_password")));
			} else {
				// Results go to the activity and listener held statically in
				// DkProCallbackListener, not to this screen.
				LoginManager.getInstance().login(DkProCallbackListener.callbackActivity,
						DkProCallbackListener.getOnLoginProcessListener(), name, password, true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dk_user_login"));
		ActivityStack.getInstance().addActivity(this);
		accountEdit = (EditText) findViewById(ResourceUtil.getId(this, "dk_et_login_account"));
		passwordEdit = (EditText) findViewById(ResourceUtil.getId(this, "dk_et_login_password"));
		Button loginButton = (Button) findViewById(ResourceUtil.getId(this, "dk_btn_login"));
		loginButton.setOnClickListener(loginListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
