/*
 * Confirm callback that closes its dialog and, when the manager's activity is a
 * DKPaymentCenterActivity, calls its goBack with the flag captured at creation.
 */
package com.bridetra.platform.ui.payment2;

import android.app.Dialog;

import com.bridetra.platform.ui.DKPaymentCenterActivity;

class ConfirmAction implements ConfirmCallback {
    private final boolean confirmed;
    private final Dialog dialog;
    final PaymentDialogManager manager;

    ConfirmAction(PaymentDialogManager paymentDialogManager, Dialog dialog, boolean confirmed) {
        this.manager = paymentDialogManager;
        this.dialog = dialog;
        this.confirmed = confirmed;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // For any other activity the press only dismisses the dialog.
        if (this.manager.activity instanceof DKPaymentCenterActivity) {
            ((DKPaymentCenterActivity) this.manager.activity).goBack(this.confirmed);
        }
    }
}
