package com.bridetra.platform.ui.payment2;

import android.app.Dialog;

/**
 * Closes only its own dialog. The manager is stored but unused.
 */
class DismissAction implements ActionCallback {
    private final Dialog dialog;
    final PaymentDialogManager manager;

    DismissAction(PaymentDialogManager paymentDialogManager, Dialog dialog) {
        this.manager = paymentDialogManager;
        this.dialog = dialog;
    }

    @Override // com.bridetra.platform.ui.payment2.ActionCallback
    public void onAction() {
        this.dialog.dismiss();
    }
}
