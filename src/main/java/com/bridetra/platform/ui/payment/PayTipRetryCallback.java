package com.bridetra.platform.ui.payment;

import com.bridetra.platform.ui.payment2.PaymentDialogManager;

class PayTipRetryCallback implements PaymentDialogManager.ConfirmCallback {
	private final TenpayPaymentPage page;

	PayTipRetryCallback(TenpayPaymentPage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.startTenpayPay();
	}
}
