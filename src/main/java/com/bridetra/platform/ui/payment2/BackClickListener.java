/*
 * Click listener that forwards to the manager's shared actionCallback without dismissing the
 * dialog.
 */
package com.bridetra.platform.ui.payment2;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PaymentDialogManager manager;

    BackClickListener(PaymentDialogManager paymentDialogManager) {
        this.manager = paymentDialogManager;
    }

    @Override
    public void onClick(View v) {
        // The callback is read when the click happens, so whichever one was last assigned on the
        // manager runs.
        this.manager.actionCallback.onAction();
    }
}
