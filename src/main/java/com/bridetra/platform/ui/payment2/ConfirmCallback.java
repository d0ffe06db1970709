/*
 * No-argument callback that the first dialog button's listener runs after dismissing the dialog.
 */
package com.bridetra.platform.ui.payment2;

public interface ConfirmCallback {
    void onConfirm();
}
