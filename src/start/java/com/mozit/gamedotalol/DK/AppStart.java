/*
 * Robolectric test that drives the launch flow end to end. It follows whichever activity the
 * welcome screen starts, prints each screen's visible views, and can optionally submit the login
 * form and report the resulting toast.
 */
package com.mozit.gamedotalol.DK;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.stub.PlatformServer;
import com.zs108.GameDotaLoL.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in, points the JVM's HTTP proxy at it and launches the game's
 * WelcomeActivity under Robolectric (the Android host here), printing what each screen shows.
 * With -Daccount=NAME -Dpassword=PASSWORD it then logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PlatformServer server = PlatformServer.start();
		// Done before the activity is built, so the SDK's requests during startup already go
		// through the local server.
		server.useAsProxy();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print("Welcome screen", welcome);
		// Runs main-looper tasks due within the next two seconds, so work the welcome screen posts
		// with a delay, such as starting the next activity, gets to run.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The next screen is built from the recorded intent, so it gets the same class and extras
		// the app passed.
		Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		print("Next screen: " + login.getClass().getSimpleName(), login);
		String account = System.getProperty("account");
		if (account != null) {
			((EditText) login.findViewById(R.id.dk_et_login_account)).setText(account);
			((EditText) login.findViewById(R.id.dk_et_login_password)).setText(System.getProperty("password", ""));
			login.findViewById(R.id.dk_btn_login).performClick();
			// Polls up to 50 times at 100 ms, about five seconds, for the first toast, idling the
			// main looper each time so posted callbacks can run.
			for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			// Prints the welcome activity's tree again to show what it displays after login.
			print("Game screen after login", welcome);
		}
		server.stop();
	}

	private static void print(String title, Activity activity) {
		System.out.println("=== " + title + " ===");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Clickable text is wrapped in parentheses, so buttons stand apart from labels.
			System.out.println(indent + (view.isClickable() ? "(" + ((TextView) view).getText() + ")" : ((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
