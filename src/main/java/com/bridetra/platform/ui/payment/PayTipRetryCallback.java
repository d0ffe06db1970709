/*
 * Confirm callback for the network-error dialog that reruns the Tenpay payment flow on the same
 * page.
 */
package com.bridetra.platform.ui.payment;

import com.bridetra.platform.ui.payment2.ConfirmCallback;

class PayTipRetryCallback implements ConfirmCallback {
	private final TenpayPaymentPage page;

	PayTipRetryCallback(TenpayPaymentPage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.startTenpayPay();
	}
}
