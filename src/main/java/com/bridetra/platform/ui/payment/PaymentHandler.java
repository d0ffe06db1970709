/*
 * Handler that forwards every message unchanged to the page's handleResult, on the thread whose
 * looper it was created with.
 */
package com.bridetra.platform.ui.payment;

import android.os.Handler;
import android.os.Message;

class PaymentHandler extends Handler {
	private final BasePaymentPage page;

	PaymentHandler(BasePaymentPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {

		page.handleResult(msg);
	}
}
