/*
 * No-argument callback that the second dialog button's listener runs when that button is pressed.
 */
package com.bridetra.platform.ui.payment2;

public interface ActionCallback {
    void onAction();
}
