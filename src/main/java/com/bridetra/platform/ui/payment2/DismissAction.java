/*
 * Second-button action used by confirm dialogs that dismisses the dialog captured at construction.
 */
package com.bridetra.platform.ui.payment2;

import android.app.Dialog;

/**
 * Closes only its own dialog.
 */
class DismissAction implements ActionCallback {
    private final Dialog dialog;

    DismissAction(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction() {
        this.dialog.dismiss();
    }
}
