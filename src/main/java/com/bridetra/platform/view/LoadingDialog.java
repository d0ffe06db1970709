/*
 * Untitled dialog that shows a spinner beside one line of text, laid out in code. When it is built
 * with a ViewManager, show and dismiss also report its visibility through setShown.
 */
package com.bridetra.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.platform.ui.dialog.ViewManager;
import com.bridetra.platform.ui.payment2.DimensionUtil;

/**
 * 加载提示框：转圈加一行文字
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;
	private ViewManager viewManager;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// On a density-2.0 screen 16 dp becomes 32 px; this padding is used around the layout and
		// between the spinner and the text.
		int padding = DimensionUtil.dipToPx(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(padding, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
	}

	public LoadingDialog(Context context, ViewManager viewManager) {
		this(context);
		this.viewManager = viewManager;
	}

	public void showMessage(String text) {
		messageView.setText(text);
		// showMessage goes through the overridden show, so the ViewManager is notified here too.
		show();
	}

	@Override
	public void show() {
		super.show();
		if (viewManager != null) {
			viewManager.setShown(true);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (viewManager != null) {
			viewManager.setShown(false);
		}
	}
}
