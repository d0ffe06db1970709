/*
 * Runnable posted by PaymentDialogManager.showLoading that builds the manager's loading dialog on
 * the handler's thread. Before showing the message, it applies the cancelable flag and the
 * manager's key and cancel listeners.
 */
package com.bridetra.platform.ui.payment2;

import com.bridetra.platform.view.LoadingDialog;

/**
 * Each run dismisses and replaces manager.loadingDialog. Exceptions are printed, not thrown, so
 * the handler thread keeps running.
 */
class ShowLoadingTask implements Runnable {
    private final boolean cancelable;
    private final String message;
    final PaymentDialogManager manager;

    ShowLoadingTask(PaymentDialogManager paymentDialogManager, boolean cancelable, String message) {
        this.manager = paymentDialogManager;
        this.cancelable = cancelable;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The field is null on first use or after dismissLoading cleared it; any older dialog
            // is closed so only one stays tracked.
            if (this.manager.loadingDialog != null) {
                this.manager.loadingDialog.dismiss();
            }
            this.manager.loadingDialog = new LoadingDialog(this.manager.activity);
            this.manager.loadingDialog.setCancelable(this.cancelable);
            // Listeners are read from the manager when the task runs, not when it was posted.
            this.manager.loadingDialog.setOnKeyListener(this.manager.keyListener);
            this.manager.loadingDialog.setOnCancelListener(this.manager.cancelListener);
            this.manager.loadingDialog.showMessage(this.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
