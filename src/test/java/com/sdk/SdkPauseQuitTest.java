package com.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bridetra.platform.TestSupport;
import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.ui.DKSuspensionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * Checks that pause, quit and release act only when the SDK was started with channel "4". openMenu
 * waits for the single view added to the game's content frame, clicks it and expects
 * DKSuspensionActivity to open.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPauseQuitTest extends TestSupport {

	Activity game;
	ViewGroup content;

	private Activity openMenu() throws Exception {
		await(() -> content.getChildCount() == 1);
		content.getChildAt(0).performClick();
		return next(game, DKSuspensionActivity.class);
	}

	@Test
	public void pauseQuitAndReleaseActOnChannel4Only() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		content = game.findViewById(android.R.id.content);
		SdkManager sdk = SdkManager.getInstance();
		sdk.release();
		sdk.initSdk(game, "999", "portrait");
		LoginManager.getInstance().login(game, null, "player1", "pass123", false);
		Activity menu = openMenu();
		// Under channel "999", none of the three calls removes the view or closes the menu. Each
		// assertion packs the child count and the menu's finishing flag into one string.
		sdk.pause();
		sdk.quit(0);
		sdk.release();
		assertEquals("1false", content.getChildCount() + "" + menu.isFinishing());

		sdk.initSdk(game, "4", "portrait");
		// Under channel "4", quit closes the open menu, and pause removes the view while the
		// reopened menu stays open.
		sdk.quit(0);
		assertTrue(menu.isFinishing());
		menu = openMenu();
		sdk.pause();
		assertEquals("0false", content.getChildCount() + "" + menu.isFinishing());

		// After a fresh login brings the view back, release both removes it and closes the menu.
		sdk.login(game, "player1", "pass123");
		menu = openMenu();
		sdk.release();
		assertEquals("0true", content.getChildCount() + "" + menu.isFinishing());
	}
}
