package com.bridetra.platform.ui.payment2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.bridetra.platform.TestSupport;
import com.bridetra.platform.login.SessionManager;
import com.bridetra.platform.ui.DKPaymentCenterActivity;
import com.bridetra.platform.view.LoadingDialog;
import com.mozit.gamedotalol.DK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the dialogs that PaymentDialogManager builds for an activity: tip dialogs and their
 * defaults, button dialogs, confirm and result dialogs that may finish the payment centre, network
 * and session dialogs, and a loading dialog that is shown through a posted task.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogManagerTest extends TestSupport {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * first picks dk_btn_dialog_back, the dialog's first button; otherwise the helper picks
	 * dk_btn_dialog_cancel.
	 */
	private static Button button(Dialog d, boolean first) {
		return d.findViewById(first ? R.id.dk_btn_dialog_back : R.id.dk_btn_dialog_cancel);
	}

	@Test
	public void tipDialogDefaultsTitleAndWidthButtonDialogHidesNullButton() {
		PaymentDialogManager manager = PaymentDialogManager.getInstance(activity);
		// A null title is expected to become "提示". A width factor of 0.5 caps the info text at
		// half the display width, for example 240 px on a 480 px display.
		Dialog tip = manager.createTipDialog(null, "info", 0.5);
		assertEquals("提示", ((TextView) tip.findViewById(R.id.dk_tv_dialog_tip_title)).getText().toString());
		TextView info = tip.findViewById(R.id.dk_tv_dialog_tip_info);
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2, info.getMaxWidth());

		// The button dialog is expected to be showing at once; with a null first label, only the
		// second button, labelled "B", stays visible.
		Dialog buttons = manager.createButtonDialog("T", "P", null, "B", 0, 0, 0, 0);
		assertTrue(buttons.isShowing());
		assertEquals(View.GONE, button(buttons, true).getVisibility());
		assertEquals(View.VISIBLE, button(buttons, false).getVisibility());
		assertEquals("B", button(buttons, false).getText().toString());
	}

	@Test
	public void confirmDialogFirstButtonLeavesPaymentCentreSecondOnlyCloses() {
		Intent intent = new Intent(activity, DKPaymentCenterActivity.class).putExtra("cpOrderId", "o1")
				.putExtra("cpAmount", "6").putExtra("cpPayDesc", "d").putExtra("cpGameBiName", "g");
		DKPaymentCenterActivity pay = Robolectric.buildActivity(DKPaymentCenterActivity.class, intent).setup().get();
		Dialog detail = PaymentDialogManager.getInstance(pay).createConfirmDialog(true, "t", "i", "detail");
		// The confirm dialog's second button only dismisses the dialog and leaves the centre
		// running.
		button(detail, false).performClick();
		assertFalse(detail.isShowing());
		assertFalse(pay.isFinishing());

		// onPayResult(false, true) shows a result dialog whose first button both closes it and
		// finishes the centre.
		pay.onPayResult(false, true);
		Dialog result = ShadowDialog.getLatestDialog();
		button(result, true).performClick();
		assertFalse(result.isShowing());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void networkErrorOpensWifiSettingsSessionInvalidCallsSessionManager() {
		PaymentDialogManager manager = PaymentDialogManager.getInstance(activity);
		manager.showNetworkErrorDialog("t", "i", "retry");
		Dialog net = ShadowDialog.getLatestDialog();
		// The network-error dialog's second button opens the Wi-Fi settings screen.
		button(net, false).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		// A one-element array lets the lambda record the call, because a local variable that a
		// lambda captures can't be reassigned.
		boolean[] loggedOut = {false};
		SessionManager.setLogoutListener(() -> loggedOut[0] = true);
		manager.showSessionInvalid();
		Dialog session = ShadowDialog.getLatestDialog();
		assertEquals("确定", button(session, true).getText().toString());
		// The first button, labelled "确定", dismisses the dialog and calls the logout listener.
		button(session, true).performClick();
		assertFalse(session.isShowing());
		assertTrue(loggedOut[0]);
	}

	@Test
	public void loadingShowsAfterPostReplacesEarlierAndDismissDropsQueued() {
		PaymentDialogManager manager = PaymentDialogManager.getInstance(activity);
		// showLoading only posts its work, so the main looper must run before the dialog appears.
		manager.showLoading("wait", false);
		ShadowLooper.idleMainLooper();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		// A second showLoading replaces the first dialog, which is no longer showing once the
		// posted task runs.
		manager.showLoading("again", false);
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
		loading = ShadowDialog.getLatestDialog();
		manager.showLoading("late", false);
		// dismissLoading before the looper runs drops the queued "late" dialog: the newest dialog
		// is still the "again" one, and it is now hidden.
		manager.dismissLoading();
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
		assertSame(loading, ShadowDialog.getLatestDialog());
	}
}
