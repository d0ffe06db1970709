package com.bridetra.platform.ui.payment2;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.login.SessionManager;

class SessionInvalidClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final PaymentDialogManager manager;

    SessionInvalidClickListener(PaymentDialogManager paymentDialogManager, Dialog dialog) {
        this.manager = paymentDialogManager;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The dialog closes before session handling starts.
        this.dialog.dismiss();
        SessionManager.handleSessionInvalid();
    }
}
