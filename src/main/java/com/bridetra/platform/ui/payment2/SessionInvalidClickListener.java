/*
 * Listener for the session-expired dialog's button that closes the dialog, then calls
 * SessionManager.handleSessionInvalid.
 */
package com.bridetra.platform.ui.payment2;

import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.login.SessionManager;

class SessionInvalidClickListener implements View.OnClickListener {
    private final Dialog dialog;

    SessionInvalidClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        SessionManager.handleSessionInvalid();
    }
}
