package com.bridetra.platform.ui.draw;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetra.platform.TestSupport;
import com.mozit.gamedotalol.DK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the DrawManager singleton against hand-built views. The wheel dialog's circle gets a
 * drawable for each prize type and spins through a queue of angles. Prize scrollers cycle masked
 * winner names and backgrounds on the main looper until the prize lists are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawManagerTest extends TestSupport {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private TextView view(FrameLayout parent, int id) {
		TextView v = new TextView(activity);
		v.setId(id);
		parent.addView(v);
		return v;
	}

	private static int resId(View v) {
		// Robolectric's shadow remembers which resource a drawable was loaded from, so the test
		// compares resource ids instead of drawable objects.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static float degrees(Object turn) { // a RotateAnimation's end angle
		return ReflectionHelpers.<Float>getField(turn, "mToDegrees");
	}

	@Test
	public void wheelTakesTypeDrawableQueuesAnglesAndSpins() {
		DrawManager draw = DrawManager.getInstance(activity);
		// The manager is a singleton shared across tests, so angles left over from earlier tests
		// are cleared first.
		draw.clearSpinAngles();
		FrameLayout content = new FrameLayout(activity);
		View circle = view(content, R.id.dk_circle);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(content);
		// Types 100 to 500 map by name, for example 300 to dk_draw_circle_300; type 7 has no
		// drawable of its own, and the assertion expects it to fall back to dk_draw_circle_200.
		for (int t : new int[] {100, 200, 300, 400, 500, 7}) {
			draw.setCircleBackground(dialog, t);
			assertEquals(activity.getResources().getIdentifier("dk_draw_circle_" + (t == 7 ? 200 : t), "drawable",
					activity.getPackageName()), resId(circle));
		}
		draw.setSpinAngles(new ArrayList<>(Arrays.asList("30", "0")));
		// Before any spin, the first queued angle, "30", is expected back as the int 30.
		assertEquals(30, draw.getSpinAngle());
		draw.show();
		assertTrue(dialog.isShowing());
		draw.spin();
		// One spin ends the circle's rotation at 3600 degrees with the count at 1. The second
		// spin, using angle "0", may end at any of four angles, and with both queued angles used
		// the count reads 0 again.
		assertEquals(3600f, degrees(circle.getAnimation()), 0);
		assertEquals(1, draw.getSpinCount());
		draw.spin();
		assertTrue(Arrays.asList(540f, 5460f, 6180f, 10020f).contains(degrees(circle.getAnimation())));
		assertEquals(0, draw.getSpinCount());
		draw.dismiss();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void scrollersCycleMaskedNamesAndBackgroundsUntilCleared() {
		DrawManager draw = DrawManager.getInstance(activity);
		// This is the same singleton, so names and backgrounds from earlier tests are dropped
		// first.
		draw.clearPrizes();
		FrameLayout box = new FrameLayout(activity);
		box.setVisibility(View.GONE);
		TextView name = view(box, R.id.dk_draw_prize_name_text_username);
		View winner = view(box, R.id.dk_draw_winner_bg_username);
		draw.addScroller(new PrizeScroller(box, activity));
		draw.setPrizeNames(new ArrayList<>(Arrays.asList("player1", "bo")));
		draw.setPrizeBackgrounds(new ArrayList<>(Arrays.asList(R.drawable.dk_draw_circle_100, R.drawable.dk_draw_circle_300)));
		draw.startScrolling();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, box.getVisibility());
		// "player1" is expected to show as "p***1", while the two-letter "bo" shows unmasked.
		assertEquals("p***1", name.getText().toString());
		assertEquals(R.drawable.dk_draw_circle_100, resId(winner));
		// Going by the assertions, backgrounds change every 500 ms and names every 2000 ms.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.dk_draw_circle_300, resId(winner));
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("bo", name.getText().toString());

		draw.clearPrizes();
		// Traced timing: the backgrounds went 100, 300, 100, 300, 100 at 0, 500, 1000, 1500 and
		// 2000 ms. After clearing, the name stays "bo" and the background stays circle_100 through
		// another 2000 ms, which shows that both cycles have stopped.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("bo", name.getText().toString());
		assertEquals(R.drawable.dk_draw_circle_100, resId(winner));
		box.setVisibility(View.GONE);
		// With the prize lists empty, starting again is expected to leave the box hidden.
		draw.startScrolling();
		assertEquals(View.GONE, box.getVisibility());
	}
}
