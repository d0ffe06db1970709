package com.sdk;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.TestSupport;
import com.bridetra.platform.ui.DKLoginActivity;
import com.mozit.gamedotalol.DK.R;
import com.zs108.GameDotaLoL.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts WelcomeActivity, whose content shows the app name, and checks that it opens
 * DKLoginActivity only after its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest extends TestSupport {

	@Test
	public void welcomeShowsThenLoginScreenOpensWithoutSavedUser() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewGroup content = (ViewGroup) shadowOf(welcome).getContentView();
		assertEquals(welcome.getString(R.string.app_name),
				((TextView) content.getChildAt(0)).getText().toString());
		// Nothing has started at 1900 ms, and the next 100 ms brings the login screen, so the
		// delay lies between 1900 and 2000 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(welcome).peekNextStartedActivity());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		next(welcome, DKLoginActivity.class);
	}
}
