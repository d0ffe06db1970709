/*
 * Network-error action that opens the system Wi-Fi settings screen from the manager's current
 * activity.
 */
package com.bridetra.platform.ui.payment2;

import android.content.Intent;

class WifiSettingsAction implements ActionCallback {
    final PaymentDialogManager manager;

    WifiSettingsAction(PaymentDialogManager paymentDialogManager) {
        this.manager = paymentDialogManager;
    }

    @Override
    public void onAction() {
        try {
            // Failures, such as no activity handling this action, are printed and leave the dialog
            // as it was.
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            this.manager.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
