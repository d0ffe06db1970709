/*
 * First-button listener that dismisses its own dialog, then runs the manager's current
 * confirmCallback.
 */
package com.bridetra.platform.ui.payment2;

import android.app.Dialog;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final PaymentDialogManager manager;

    OkClickListener(PaymentDialogManager paymentDialogManager, Dialog dialog) {
        this.manager = paymentDialogManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the callback runs with the dialog already closed, for example
        // before ConfirmAction navigates back.
        this.dialog.dismiss();
        this.manager.confirmCallback.onConfirm();
    }
}
