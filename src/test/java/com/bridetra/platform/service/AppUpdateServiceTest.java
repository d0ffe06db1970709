/*
 * Drives DkAppUpdateService, started with a download URL, an apk version and an update type,
 * against the local PlatformServer. Its state is read from the notification it posts under id 0.
 * The tests cover a full download with progress updates, a failed download, an already present
 * file, and cancelling from the notification. On cancel, the update type reaches the game as
 * "sdklog" lines. Downloads land under app/download on external storage.
 */
package com.bridetra.platform.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetra.platform.TestSupport;
import com.mozit.gamedotalol.DK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest extends TestSupport {

	private static final String URL = "http://gamesdk.example/download/game_2.0.apk";
	/**
	 * The name ends in "_2.0.apk", matching the apkversion extra that start passes.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory(), "app/download/游戏大师_2.0.apk");
	private ServiceController<DkAppUpdateService> controller;

	private DkAppUpdateService start(String url) {
		controller = Robolectric.buildService(DkAppUpdateService.class,
				new Intent().putExtra("downloadurl", url).putExtra("apkversion", "2.0").putExtra("updatetype", "must"));
		// The first start uses startId 1; the cancel in cancelStopsDownloadAndTellsUpdateType
		// arrives as startId 2.
		return controller.create().startCommand(0, 1).get();
	}

	private Notification shown(DkAppUpdateService service) {
		// Id 0 is the one notification the service keeps updating from progress to done.
		return shadowOf((NotificationManager) service.getSystemService("notification")).getNotification(0);
	}

	private void assertDone(DkAppUpdateService service, int text) {
		Notification n = shown(service);
		assertEquals("游戏大师", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(service.getString(text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void downloadShowsProgressThenInstallNotification() throws Exception {
		DkAppUpdateService service = start(URL);
		List<String> seen = new ArrayList<>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs the main looper one task at a time rather than idling it, so every intermediate
		// notification update is sampled. The loop sleeps only while the looper waits on the
		// download thread, and is capped at 300 rounds.
		for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
			Notification n = shown(service);
			if (n.contentView != null) {
				FrameLayout parent = new FrameLayout(service);
				parent.addView(n.contentView.apply(service, parent));
				assertEquals("游戏大师（正在下载更新，点击取消）",
						((TextView) parent.findViewById(R.id.dk_status_bar_title)).getText().toString());
				String percent = ((TextView) parent.findViewById(R.id.dk_status_bar_progress_text)).getText().toString();
				// Keeps each distinct percentage once, in the order first seen, so the first and
				// last entries are the start and end of the download.
				if (!seen.contains(percent)) seen.add(percent);
			}
			if (main.isIdle()) Thread.sleep(20); else main.runOneTask();
		}
		assertEquals("0%", seen.get(0));
		assertEquals("100%", seen.get(seen.size() - 1));
		assertTrue(seen.toString(), seen.size() >= 4); // 1 KB chunks of 3000 bytes
		assertEquals(3000, apk.length());
		assertDone(service, R.string.dk_staus_bar_complete_toinstall);
		// The finished notification's content intent opens the downloaded file with ACTION_VIEW so
		// it can be installed.
		Intent install = shadowOf(shown(service).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void failedDownloadShowsRetryNotification() throws Exception {
		// The server has no file at this URL. The service stops itself showing the retry text and
		// leaves no partial file behind.
		DkAppUpdateService service = start("http://gamesdk.example/download/none.apk");
		await(() -> shadowOf(service).isStoppedBySelf());
		assertDone(service, R.string.dk_staus_bar_failure_retry);
		assertFalse(apk.exists());
	}

	@Test
	public void existingFileShowsInstallNotificationAtOnce() throws Exception {
		apk.getParentFile().mkdirs();
		// A one-byte file at the target path is enough for the install notification to show at
		// once, with no download.
		Files.write(apk.toPath(), new byte[] {1});
		assertDone(start(URL), R.string.dk_staus_bar_complete_toinstall);
	}

	@Test
	public void cancelStopsDownloadAndTellsUpdateType() throws Exception {
		DkAppUpdateService service;
		synchronized (server) { // holds the stand-in's answer until the download is cancelled
			service = start(URL);
			// The cancel intent comes from the progress notification's content intent and is
			// delivered as a second start command while the download is held.
			Intent cancel = shadowOf(shown(service).contentIntent).getSavedIntent();
			controller.withIntent(cancel).startCommand(0, 2);
		}
		// After the lock is released, the 300 ms sleep gives the download thread time to abort
		// before the looper runs.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf((NotificationManager) service.getSystemService("notification")).getAllNotifications().isEmpty());
		assertFalse(apk.exists());
		assertTrue(shadowOf(service).isStoppedBySelf());
		DkAppUpdateService fresh = Robolectric.buildService(DkAppUpdateService.class).create().get(); // tap after the process died
		Intent cancel = new Intent().putExtra("cancelable", true).putExtra("updatetype", "may");
		// A cancel intent with no download running still stops the service and returns
		// START_NOT_STICKY.
		assertEquals(Service.START_NOT_STICKY, fresh.onStartCommand(cancel, 0, 1));
		assertTrue(shadowOf(fresh).isStoppedBySelf());
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdklog")) logs.add(item.msg);
		// One line is logged per cancel, in order: the "must" update cancelled from the
		// notification, then the "may" update.
		assertEquals(Arrays.asList("onAppVersionUpdate 0 4", "onAppVersionUpdate 0 3"), logs);
	}
}
