/*
 * Lets page script in DKPrefectureActivity end the progress panel: loadingEnd posts showContent to
 * the activity's handler rather than touching views directly.
 */
package com.bridetra.platform.ui;

import android.webkit.JavascriptInterface;

import com.bridetra.platform.util.DkNoProguard;

class FastChargeJSBridge implements DkNoProguard {

	final DKPrefectureActivity activity;
	
	FastChargeJSBridge(DKPrefectureActivity activity){
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void loadingEnd() {
		// Script interface calls arrive off the UI thread, so the view change goes through the
		// handler.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.showContent();
			}
		});
    }
}
