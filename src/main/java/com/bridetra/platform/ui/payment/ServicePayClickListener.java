/*
 * Confirm-button listener for the payment list that starts the Tenpay flow and ignores taps that
 * ClickUtil reports as following too quickly after a previous one.
 */
package com.bridetra.platform.ui.payment;

import android.view.View;

import com.bridetra.platform.util.ClickUtil;

public class ServicePayClickListener implements View.OnClickListener {
	private final TenpayPaymentPage page;

	public ServicePayClickListener(TenpayPaymentPage page) {
		this.page = page;
	}

	/**
	 * 选择支付项后发起财付通支付
	 */
	public void onClick(View v) {
		if (!ClickUtil.isFastClick()) {
			page.startTenpayPay();
		}
	}
}
