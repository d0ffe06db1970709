/*
 * Gives each Robolectric test a fresh PlatformServer, routed in as the HTTP proxy, and a platform
 * bound to the test application with default settings. The server is stopped after each test.
 * Subclasses call SDK methods on the main looper. They use await to poll for results that worker
 * threads produce, and next to bring up the activity a screen launched.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server stand-in for each test, points the HTTP proxy at it and gives the platform this
 * test's application, as the game's initSDK does.
 */
public abstract class TestSupport {

	/**
	 * Subclasses may replace this with a new instance during a test; stopServer stops whichever
	 * instance is current at the end.
	 */
	protected PlatformServer server;

	@Before
	public void startServer() {
		server = PlatformServer.start();
		server.useAsProxy();
		DkPlatform.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		DkPlatform.getInstance().setGameSettings(new DkPlatformSettings());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive from worker threads). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Allows at most 300 rounds with a 20 ms sleep each, about six seconds plus looper work,
		// before failing. The looper is idled before each check so that callbacks posted from
		// worker threads have run.
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Starts the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The null check comes first, so getComponent is never called on a missing intent.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
