/*
 * A Dialog that swallows the back key so it cannot be dismissed that way; every other key returns
 * false and is left unhandled here.
 */
package com.bridetra.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class BlockingDialog extends Dialog {

	public BlockingDialog(Context context) {
		super(context);
	}
	
	public BlockingDialog(Context context, int theme){
		super(context,theme);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			return true;
		} else {
			return false;
		}
	}	

}
