/*
 * Singleton that builds and shows the payment flow's tip, button, confirm, network-error and
 * session dialogs, plus a loading dialog posted through a Handler. Button listeners created here
 * read actionCallback and confirmCallback from this instance when clicked. As a result, the
 * callbacks set by the most recent createConfirmDialog or showNetworkErrorDialog call drive the
 * buttons of every open dialog. Resources are looked up by name against the activity last passed
 * to getInstance.
 */
package com.bridetra.platform.ui.payment2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.LoadingDialog;

public class PaymentDialogManager extends OrientationBase {
    private static PaymentDialogManager instance = null;
    /**
     * Assigned by ShowLoadingTask and cleared by dismissLoading once it has dismissed a showing
     * dialog.
     */
    protected LoadingDialog loadingDialog;
    Activity activity;
    public ActionCallback actionCallback;
    public ConfirmCallback confirmCallback;
    /**
     * Both listeners are attached to each new loading dialog as they stand when ShowLoadingTask
     * runs.
     */
    protected DialogInterface.OnCancelListener cancelListener;
    protected DialogInterface.OnKeyListener keyListener;
    /**
     * Created with the object, so it binds to the looper of the thread that first calls
     * getInstance; construction throws on a thread without a Looper.
     */
    private Handler handler = new Handler();

    private PaymentDialogManager() {
    }

    public static synchronized PaymentDialogManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PaymentDialogManager();
        }
        // Rebinds the activity on every call, so dialogs made afterwards attach to the newest
        // activity.
        instance.activity = activity;
        return instance;
    }

    public Dialog createTipDialog(String titleText, String infoText, double sizeFactor) {
        Dialog dialog = new Dialog(this.activity, ResourceUtil.getStyleId(this.activity, "payment_dialog_style"));
        dialog.setCanceledOnTouchOutside(false);
        if (!isLandscape()) {
            dialog.setContentView(ResourceUtil.getLayoutId(this.activity, "dk_payment_layout_dialog"));
        } else if (getOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
            dialog.setContentView(ResourceUtil.getLayoutId(this.activity, "dk_payment_layout_dialog_landscape"));
        }
        TextView tipTitleTextView = (TextView) dialog.findViewById(ResourceUtil.getId(this.activity, "dk_tv_dialog_tip_title"));
        TextView tipInfoTextView = (TextView) dialog.findViewById(ResourceUtil.getId(this.activity, "dk_tv_dialog_tip_info"));
        if (titleText == null) {
            // A null title falls back to the dk_tip string resource.
            tipTitleTextView.setText(ResourceUtil.getStringId(this.activity, "dk_tip"));
        } else {
            tipTitleTextView.setText(titleText);
        }
        tipInfoTextView.setText(infoText);
        if (!isLandscape()) {
            // Portrait only: the info text width is the display width times sizeFactor, so 1080 px
            // times 0.8 gives 864 px.
            tipInfoTextView.setWidth((int) (this.activity.getWindowManager().getDefaultDisplay().getWidth() * sizeFactor));
        }
        // Returned without being shown, so the caller decides when to show it.
        return dialog;
    }

    public Dialog createButtonDialog(String titleText, String promptText, String button1Text, String button2Text, int button1Drawable, int button2Drawable, int button1Color, int button2Color) {
        Dialog dialog = createTipDialog(titleText, promptText, 0.8d);
        LinearLayout tipTitleLayout = (LinearLayout) dialog.findViewById(ResourceUtil.getId(this.activity, "dk_layout_dialog_tip_title"));
        // button1 arguments go to the dk_btn_dialog_back view and button2 arguments to
        // dk_btn_dialog_cancel.
        Button okButton = (Button) dialog.findViewById(ResourceUtil.getId(this.activity, "dk_btn_dialog_back"));
        Button backButton = (Button) dialog.findViewById(ResourceUtil.getId(this.activity, "dk_btn_dialog_cancel"));
        if (tipTitleLayout.getVisibility() == View.GONE) {
            tipTitleLayout.setVisibility(View.VISIBLE);
        }
        // A null label hides that button; below, a zero drawable or colour keeps the layout's
        // default.
        if (button1Text == null) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(button1Text);
        }
        if (button2Text == null) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(button2Text);
        }
        if (button1Drawable != 0) {
            okButton.setBackgroundResource(button1Drawable);
        }
        if (button2Drawable != 0) {
            backButton.setBackgroundResource(button2Drawable);
        }
        if (button1Color != 0) {
            okButton.setTextColor(button1Color);
        }
        if (button2Color != 0) {
            backButton.setTextColor(button2Color);
        }
        // The first button dismisses the dialog and then calls confirmCallback; the second only
        // calls actionCallback and leaves the dialog open.
        okButton.setOnClickListener(new OkClickListener(this, dialog));
        backButton.setOnClickListener(new BackClickListener(this));
        dialog.show();
        return dialog;
    }

    public Dialog createConfirmDialog(boolean isSuccess, String titleText, String infoText, String detailText) {
        // The back label fills the first button, and detailText fills the second, which gets the
        // retry background and text colour.
        Dialog dialog = createButtonDialog(titleText, infoText, getBackText(), detailText, 0, getRetryButtonBackground(), 0, getTextColor());
        dialog.setCancelable(false);
        // The callbacks are assigned after the listeners exist, which works because the listeners
        // fetch them at click time. The first button leads to goBack(isSuccess), and the second
        // just dismisses.
        this.confirmCallback = new ConfirmAction(this, dialog, isSuccess);
        this.actionCallback = new DismissAction(dialog);
        dialog.show();
        return dialog;
    }

    public void showNetworkErrorDialog(String titleText, String infoText, String checkText) {
        // The second button, labelled with the check-network string, opens Wi-Fi settings without
        // closing the dialog.
        Dialog dialog = createButtonDialog(titleText, infoText, checkText, getCheckNetworkText(), 0, getRetryButtonBackground(), 0, getTextColor());
        this.actionCallback = new WifiSettingsAction(this);
        dialog.show();
    }

    public void showLoading(String infoText, boolean cancelable) {
        // Posting instead of building directly creates the dialog on the handler's thread and lets
        // a later dismissLoading cancel it before it runs.
        this.handler.post(new ShowLoadingTask(this, cancelable, infoText));
    }

    public boolean isLandscapeSet() {
        // Reports the flag set by the last getOrientedResourceId call on this instance, or false
        // if there was none.
        return this.landscape;
    }

    public int getRetryButtonBackground() {
        return ResourceUtil.getDrawableId(this.activity, "dk_payment_btn_retry_selector");
    }

    public int getTextColor() {
        return ResourceUtil.getColor(this.activity, "dk_color_333333");
    }

    public String getBackText() {
        return this.activity.getString(ResourceUtil.getStringId(this.activity, "dk_btn_string_back"));
    }

    public String getCheckNetworkText() {
        return this.activity.getString(ResourceUtil.getStringId(this.activity, "dk_btn_string_check_network"));
    }

    /**
     * Drops a show task still queued. Only a dialog that is showing is dismissed and cleared.
     */
    public void dismissLoading() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public void showSessionInvalid() {
        Dialog tipDialog = createTipDialog(null, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "dk_pay_session_invalid")), 0.8d);
        // Because the dialog is not cancelable, the back key cannot skip the session handling.
        tipDialog.setCancelable(false);
        // Only the dk_btn_dialog_back button is wired; pressing it closes the dialog and hands off
        // to SessionManager.
        Button singleOkButton = (Button) tipDialog.findViewById(ResourceUtil.getId(this.activity, "dk_btn_dialog_back"));
        // Uses the resource-id overload of setText.
        singleOkButton.setText(ResourceUtil.getStringId(this.activity, "dk_confirm"));
        singleOkButton.setOnClickListener(new SessionInvalidClickListener(tipDialog));
        tipDialog.show();
    }
}
