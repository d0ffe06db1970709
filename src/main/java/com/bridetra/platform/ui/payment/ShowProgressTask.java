/*
 * Runnable posted by showProgress that builds a LoadingDialog, attaches the page's key and cancel
 * listeners and shows the message. The dialog is stored on the page so that dismissProgress can
 * close it, and any exception is printed and swallowed.
 */
package com.bridetra.platform.ui.payment;

import com.bridetra.platform.view.LoadingDialog;

class ShowProgressTask implements Runnable {
	private final BasePaymentPage page;
	private final boolean cancelable;
	private final String message;

	public void run() {
		try {
			page.progressDialog = new LoadingDialog(page.activity);
			page.progressDialog.setCancelable(cancelable);
			page.progressDialog.setOnKeyListener(page.dialogKeyListener);
			page.progressDialog.setOnCancelListener(page.cancelListener);
			page.progressDialog.showMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ShowProgressTask(BasePaymentPage page, boolean cancelable, String message) {
		this.page = page;
		this.cancelable = cancelable;
		this.message = message;
	}
}
