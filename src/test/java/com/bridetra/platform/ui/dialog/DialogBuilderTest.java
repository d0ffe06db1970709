/*
 * Checks that DialogBuilder picks the portrait or landscape layout from the game settings held by
 * the DkPlatform singleton, applies the given theme or a default one, and keeps the dialog open on
 * the back key; it also checks that ViewManager reports whether its loading dialog is showing.
 */
package com.bridetra.platform.ui.dialog;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.TestSupport;
import com.bridetra.platform.view.LoadingDialog;
import com.mozit.gamedotalol.DK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest extends TestSupport {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Reads the theme the dialog was built with from its context, which the cast requires to be a
	 * ContextThemeWrapper.
	 */
	private static int theme(BlockingDialog d) {
		return ((ContextThemeWrapper) d.getContext()).getThemeResId();
	}

	@Test
	public void layoutFollowsGameOrientationAndBackKeyKeepsDialog() {
		String portrait = "dk_user_auto_login_dialog_progress";
		// Theme -1 is passed here, and the assertion below expects some real theme in its place;
		// no orientation has been set yet, so the portrait layout is expected.
		BlockingDialog p = DialogBuilder.configure(activity, portrait, "dk_payment_layout_dialog", -1).createDialog();
		assertNotNull(p.findViewById(R.id.dk_user_auto_login_btn));
		assertNotEquals(-1, theme(p));

		DkPlatformSettings settings = new DkPlatformSettings();
		settings.setmOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		DkPlatform.getInstance().setGameSettings(settings);
		BlockingDialog l = DialogBuilder.configure(activity, portrait, "dk_payment_layout_dialog", R.style.payment_dialog_style).createDialog();
		assertNotNull(l.findViewById(R.id.dk_btn_dialog_back));
		assertEquals(R.style.payment_dialog_style, theme(l));

		l.show();
		// Runs the queued main-thread work so the dialog has finished showing before the key
		// events are dispatched.
		ShadowLooper.idleMainLooper();
		// Both down and up are sent, as a real back press would be, and the dialog must still be
		// showing afterwards.
		l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(l.isShowing());
	}

	@Test
	public void viewManagerTracksItsLoadingDialog() {
		ViewManager manager = ViewManager.getInstance(activity);
		LoadingDialog view = manager.createView(activity, "pay");
		view.showMessage("wait");
		assertTrue(manager.isShown());
		view.dismiss();
		assertFalse(manager.isShown());
	}
}
