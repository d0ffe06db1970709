/*
 * An activity that adds nothing to DKAsynBaseActivity.
 */
package com.bridetra.platform.ui;

public class DKSuspensionActivity extends DKAsynBaseActivity {
}
