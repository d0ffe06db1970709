package com.bridetra.platform.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.TestSupport;
import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.ui.DKPaymentCenterActivity;
import com.bridetra.platform.ui.model.Question;
import com.bridetra.platform.util.ClickUtil;
import com.bridetra.platform.view.LoadingDialog;
import com.bridetra.stub.PlatformServer;
import com.mozit.gamedotalol.DK.R;
import com.sdk.SdkManager;
import com.tenpay.android.service.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs whole payments through the SDK against the local PlatformServer. The game logs in and calls
 * pay, which opens DKPaymentCenterActivity, and tapping its pay button orders a token. Each test
 * reads the outcome from the newest dialog's tip text, from the number of loading dialogs shown
 * and from "pay_state" in the "dk_platform" preferences. The helpers use the game and centre
 * fields, so openCentre must run before any of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends TestSupport {

	private Activity game;
	private DKPaymentCenterActivity centre;

	/** player1 logs in through the game's glue, then the game pays 6 for "元宝" (order-1). */
	private View openCentre() throws Exception {
		// JUnit makes a fresh instance for each test, so the login runs once per test; a second
		// call within the same test only pays again.
		if (game == null) {
			game = Robolectric.buildActivity(Activity.class).setup().get();
			SdkManager.getInstance().release();
			SdkManager.getInstance().initSdk(game, "4", "portrait");
			SdkManager.getInstance().login(game, "player1", "pass123");
			await(() -> "player1".equals(LoginManager.getInstance().getUserName()));
			ClickUtil.isFastClick(); // its last click may be from another test's clock
		}
		// Each call starts a new centre activity, and centre always points to the newest one.
		SdkManager.getInstance().pay(game, 0, 6, "元宝", "60元宝", "order-1", "", "", "", "");
		centre = next(game, DKPaymentCenterActivity.class);
		return centre.findViewById(R.id.dk_btn_pay);
	}

	private static void tap(View v) {
		// Moving the clock a second past the last click keeps this tap from being dropped as a
		// fast repeat.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	private static String info() {
		// Reads the newest dialog and gives null when that dialog has no tip text view.
		TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.dk_tv_dialog_tip_info);
		return t == null ? null : t.getText().toString();
	}

	private void awaitInfo(int id) throws Exception {
		await(() -> centre.getString(id).equals(info()));
	}

	private static int shown(Class<?> type) {
		// The set counts each dialog object once, even if the shadow lists it more than once.
		return (int) new HashSet<>(ShadowDialog.getShownDialogs()).stream().filter(type::isInstance).count();
	}

	private String payState() {
		return centre.getSharedPreferences("dk_platform", 0).getString("pay_state", null);
	}

	private TenpayPaymentPage page() throws Exception {
		// The centre's page field is private, so the tests reach it by reflection to call its
		// handlers directly.
		Field f = DKPaymentCenterActivity.class.getDeclaredField("page");
		f.setAccessible(true);
		return (TenpayPaymentPage) f.get(centre);
	}

	@Test
	public void payOrdersTokenThenTenpayAnswerShowsResultAndBackCloses() throws Exception {
		View pay = openCentre();
		assertEquals("元宝", ((TextView) centre.findViewById(R.id.dk_tv_pay_goods_name)).getText().toString());
		assertEquals("6", ((TextView) centre.findViewById(R.id.dk_tv_pay_amount)).getText().toString());
		assertEquals("60元宝", ((TextView) centre.findViewById(R.id.dk_tv_pay_desc)).getText().toString());
		List<String> states = new ArrayList<>();
		// Records each preference change as key=value, so the order of the pay_state writes can be
		// checked.
		SharedPreferences.OnSharedPreferenceChangeListener l = (p, k) -> states.add(k + "=" + p.getString(k, null));
		centre.getSharedPreferences("dk_platform", 0).registerOnSharedPreferenceChangeListener(l);
		int loadings = shown(LoadingDialog.class);
		tap(pay);
		// The clock is not advanced before this second click, so it falls inside the fast-click
		// window.
		pay.performClick(); // fast repeat: ignored
		ShadowLooper.idleMainLooper();
		// Exactly one more loading dialog shows that the repeated click sent no second order.
		assertEquals(loadings + 1, shown(LoadingDialog.class));
		// unpaid: a 1004 would mean the server refused the user name or session
		awaitInfo(R.string.dk_tip_payment_fail_info);
		assertFalse(ShadowDialog.getShownDialogs().stream().filter(LoadingDialog.class::isInstance)
				.reduce((a, b) -> b).get().isShowing());
		// pay_state goes to 1 while the order is in flight and back to 0 when it ends.
		assertEquals(Arrays.asList("pay_state=1", "pay_state=0"), states);
		ShadowDialog.getLatestDialog().findViewById(R.id.dk_btn_dialog_back).performClick();
		// The back button of the result dialog finishes the centre.
		assertTrue(centre.isFinishing());

		// The finally block sets the flag back to false even when the await fails, so the flag
		// can't carry over into later tests.
		d.setPaid(true);
		try {
			tap(openCentre());
			awaitInfo(R.string.dk_tip_payment_success_info);
		} finally {
			d.setPaid(false);
		}
		assertEquals("0", payState());
	}

	@Test
	public void payWhileStateIsOneShowsLockDialogAndSendsNothing() throws Exception {
		View pay = openCentre();
		int loadings = shown(LoadingDialog.class);
		tap(pay);
		// Steps the main looper one task at a time, sleeping 20 ms whenever it is idle, for at
		// most 300 rounds, until pay_state reads 1. The second tap then lands while the first
		// payment is still open.
		for (int i = 0; i < 300 && !"1".equals(payState()); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				ShadowLooper.runMainLooperOneTask();
			}
		}
		tap(pay); // Tenpay's answer is still queued
		// While pay_state is 1, the tap shows the lock dialog instead of placing a new order.
		assertEquals(centre.getString(R.string.dk_tip_lock_pay_info), info());
		awaitInfo(R.string.dk_tip_payment_fail_info);
		// The pause lets late background work post to the main looper before the final checks:
		// still only one new loading dialog, and the fail tip still the newest.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(loadings + 1, shown(LoadingDialog.class));
		assertEquals(centre.getString(R.string.dk_tip_payment_fail_info), info());
	}

	@Test
	public void errorCodesShowTheirDialogs() throws Exception {
		View pay = openCentre();
		server.stop(); // the new server knows no session
		server = PlatformServer.start();
		// The new server listens on a different port, so the proxy port must be set again.
		server.useAsProxy();
		tap(pay);
		awaitInfo(R.string.dk_pay_session_invalid);

		// With no active network and no server, the tap is expected to end on the network-error
		// dialog.
		shadowOf((ConnectivityManager) centre.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.stop();
		tap(pay);
		awaitInfo(R.string.dk_tip_payment_network_error);
		Dialog net = ShadowDialog.getLatestDialog();
		// The cancel button opens the Wi-Fi settings. The back button retries, and the retry,
		// still offline, must bring up a new dialog with the same text.
		net.findViewById(R.id.dk_btn_dialog_cancel).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(centre).getNextStartedActivity().getAction());
		net.findViewById(R.id.dk_btn_dialog_back).performClick(); // retry: fails again
		await(() -> ShadowDialog.getLatestDialog() != net
				&& centre.getString(R.string.dk_tip_payment_network_error).equals(info()));

		TenpayPaymentPage page = page();
		page.onNetError(42, 0, 504, "timeout");
		// A 504 passed to the page's net-error handler shows the timeout text with an empty string
		// formatted into it.
		assertEquals(String.format(centre.getString(R.string.dk_tip_payment_network_time_out), ""), info());
		// Each of the two codes is expected to add exactly one dialog and show the token-failure
		// text.
		for (int code : new int[] {1088, 1000}) {
			int dialogs = shown(Dialog.class);
			page.onNetError(42, 0, code, "error");
			assertEquals(dialogs + 1, shown(Dialog.class));
			assertEquals(centre.getString(R.string.dk_tokenid_failed), info());
		}
	}

	@Test
	public void cardListOrdersWithCheckedRow() throws Exception {
		openCentre();
		List<Question> cards = new ArrayList<>();
		for (String name : new String[] {"卡一", "卡二"}) {
			Question card = new Question();
			card.setName(name);
			cards.add(card);
		}
		Question question = new Question();
		question.setReplies(cards);
		TenpayPaymentPage page = page();
		// Starting a non-first attempt with a question whose replies are two cards builds a card
		// list in dk_layout_pay. The loop below finds that list's ListView and the confirm Button
		// among the layout's children.
		page.setFirstAttempt(false);
		page.startPayment(question);

		LinearLayout layout = centre.findViewById(R.id.dk_layout_pay);
		ListView list = null;
		View confirm = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof ListView) {
				list = (ListView) v;
			} else if (v instanceof Button) {
				confirm = v;
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("卡二", list.getAdapter().getItem(1));
		// Clicking row 1 selects the second card; confirming then pays, and with nothing paid the
		// payment ends on the fail tip.
		list.performItemClick(null, 1, 1);
		assertEquals(1, page.getSelectedIndex());
		tap(confirm);
		awaitInfo(R.string.dk_tip_payment_fail_info);
	}
}
