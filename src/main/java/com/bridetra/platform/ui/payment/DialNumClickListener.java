/*
 * Click listener that looks up the customer-service number in the page activity's string resources
 * at click time and passes it to PhoneUtil.dial.
 */
package com.bridetra.platform.ui.payment;

import android.view.View;

import com.bridetra.platform.util.PhoneUtil;
import com.bridetra.platform.util.ResourceUtil;

class DialNumClickListener implements View.OnClickListener {
	private final BasePaymentPage page;

	DialNumClickListener(BasePaymentPage page) {
		this.page = page;
	}

	/**
	 * 拨打电话
	 */
	@Override
	public void onClick(View v) {
		// 客服电话
		String phoneNO = page.activity.getString(ResourceUtil.getStringId(page.activity,
				"dk_custom_service_dialnum"));
		PhoneUtil.dial(page.activity, phoneNO);
	}
}
