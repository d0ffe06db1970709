/*
 * Tests the floating menu that login adds, and DKPrefectureActivity, the WebView screen its 专区 and
 * 论坛 items open with url and tips extras. shown summarises which of the progress, content, error
 * and WebView views are visible as a letter string. WebView events are driven directly through the
 * registered WebViewClient and JS bridge. The tests cover titles chosen by URL, waiting for the
 * page or a script, link handling, back and close, onNewIntent, and retry while offline.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bridetra.platform.TestSupport;
import com.mozit.gamedotalol.DK.R;
import com.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuZoneTest extends TestSupport {

	/**
	 * All three URLs share one host. ZONE, PAGE and SDK are used below to select different titles
	 * and loading rules.
	 */
	static final String H = "http://gamesdk.example/", ZONE = H + "zone/index.html", SDK = H + "sdks?id=7",
			PAGE = H + "zone/news.html";

	@Test
	public void loginShowsFloatingMenuOfItems() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkManager sdk = SdkManager.getInstance();
		sdk.release();
		sdk.initSdk(game, "4", "portrait");
		sdk.initCommon(game);
		sdk.login(game, "player1", "pass123");
		ViewGroup content = game.findViewById(android.R.id.content);
		// A plain Activity has no content, so after login the floating button is the only child.
		await(() -> content.getChildCount() == 1);
		Button floating = (Button) content.getChildAt(0);
		assertEquals(game.getString(R.string.dk_suspension_menu), floating.getText());
		floating.performClick();
		Activity menuActivity = next(game, DKSuspensionActivity.class);
		ViewGroup menu = (ViewGroup) shadowOf(menuActivity).getContentView();
		String[] titles = {"专区", "论坛", "账号", "客服"};
		int[] icons = {R.drawable.dk_suspension_prefecture_selector, R.drawable.dk_suspension_forum_selector,
				R.drawable.dk_suspension_user_account_selector, R.drawable.dk_suspension_customer_selector};
		Class<?>[] opens = {DKPrefectureActivity.class, DKPrefectureActivity.class,
				DKAccountManagerActivity.class, DKCustomerActivity.class};
		assertEquals(4, menu.getChildCount());
		for (int i = 0; i < 4; i++) {
			Button item = (Button) menu.getChildAt(i);
			assertEquals(titles[i], item.getText());
			// Index 1 of getCompoundDrawables is the top drawable, which holds each item's icon.
			assertEquals(icons[i], shadowOf(item.getCompoundDrawables()[1]).getCreatedFromResId());
			item.performClick();
			Intent started = shadowOf(menuActivity).getNextStartedActivity();
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
			if (i == 0) {
				// Only the zone item's extras are checked, concatenated: its url is ZONE and its
				// tips is 专区.
				assertEquals(ZONE + "专区", started.getStringExtra("url") + started.getStringExtra("tips"));
			}
		}
	}

	private static ActivityController<DKPrefectureActivity> open(String url, String tips) {
		return Robolectric.buildActivity(DKPrefectureActivity.class, zone(url, tips)).setup();
	}

	private static Intent zone(String url, String tips) {
		return new Intent(RuntimeEnvironment.getApplication(), DKPrefectureActivity.class)
				.putExtra("url", url).putExtra("tips", tips);
	}

	// P, C, E, W: progress, content, error view, WebView shown
	private static String shown(Activity a) {
		int[] ids = {R.id.dk_layout_progress_prefecture, R.id.bookstore_contentview, R.id.dk_layout_net_error,
				R.id.dk_web_view_prefecture};
		String s = "";
		for (int i = 0; i < 4; i++) {
			// Letters follow the fixed order P, C, E, W. So "CW" means content and WebView are
			// visible and nothing else is.
			s += a.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "PCEW".charAt(i) : "";
		}
		return s;
	}

	private static void assertTitle(String title, DKPrefectureActivity a) {
		assertEquals(title, a.titleView.getText().toString());
	}

	private static String gameTitle(Activity a) {
		return a.getString(R.string.dk_prefecture_game_title, a.getString(R.string.app_name));
	}

	@Test
	public void zonePageTitlesAndWaitsForPageOrScript() throws Exception {
		var zone = open(ZONE, "专区").get();
		WebView web = zone.webView;
		// The concatenation checks two things at once: ZONE was loaded, and JavaScript is enabled.
		assertEquals(ZONE + true, shadowOf(web).getLastLoadedUrl() + web.getSettings().getJavaScriptEnabled());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, ZONE, null);
		// A page start shows progress. For ZONE, the page finish switches to content.
		assertEquals("PW", shown(zone));
		client.onPageFinished(web, ZONE);
		assertEquals("CW", shown(zone));
		client.onPageStarted(web, PAGE, null);
		// Starting PAGE switches to the other-page title, and starting ZONE again restores the
		// game title.
		assertTitle(zone.getString(R.string.dk_prefecture_other_title), zone);
		client.onPageStarted(web, ZONE, null);
		assertTitle(gameTitle(zone), zone);

		var forum = open(SDK, "论坛").get();
		web = forum.webView;
		client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, SDK, null);
		// The SDK URL is titled 星海论坛 whatever the tips say. Its page finish leaves progress
		// showing.
		assertTitle("星海论坛", forum);
		client.onPageFinished(web, SDK);
		assertEquals("PW", shown(forum));
		// a page script reaches loadingEnd at any target only through @JavascriptInterface
		assertTrue(FastChargeJSBridge.class.getMethod("loadingEnd").isAnnotationPresent(JavascriptInterface.class));
		((FastChargeJSBridge) shadowOf(web).getJavascriptInterface("DkPrefectureFastChargeJSBridge")).loadingEnd();
		// The bridge's loadingEnd switches to content only after a looper pass.
		ShadowLooper.idleMainLooper();
		assertEquals("CW", shown(forum));
	}

	@Test
	public void linksBackCloseAndNewIntent() {
		var zone = open(ZONE, "论坛").get();
		WebView web = zone.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		String[][] links = {{"tel:10086", Intent.ACTION_CALL}, {"mailto:kf@a.cn", Intent.ACTION_SENDTO},
				{H + "game.apk", Intent.ACTION_VIEW}};
		for (String[] link : links) {
			// Each link is taken over: tel starts ACTION_CALL, mailto starts ACTION_SENDTO
			// (unwrapped if sent through a chooser), and the apk starts ACTION_VIEW. The WebView
			// stays on ZONE throughout.
			assertTrue(client.shouldOverrideUrlLoading(web, link[0]));
			Intent started = shadowOf(zone).getNextStartedActivity();
			if (started.getAction().equals(Intent.ACTION_CHOOSER)) {
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			assertEquals(link[1] + link[0], started.getAction() + started.getDataString());
		}
		assertEquals(ZONE, shadowOf(web).getLastLoadedUrl());
		// An ordinary page link is loaded into the same WebView, and no activity starts.
		assertTrue(client.shouldOverrideUrlLoading(web, PAGE));
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(zone).getNextStartedActivity());
		// With two history entries, the first back press returns to the previous page. The second
		// finishes the activity. Both the down and the up event are dispatched.
		shadowOf(web).pushEntryToHistory(ZONE);
		shadowOf(web).pushEntryToHistory(PAGE);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (int i = 0; i < 2; i++) { // the page before, then close
			zone.dispatchKeyEvent(back);
			zone.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
			assertEquals(i == 1, zone.isFinishing());
		}

		var second = open(PAGE, "论坛");
		// onNewIntent replaces the url and tips. The 专区 tips give the game title, and SDK is
		// loaded.
		second.newIntent(zone(SDK, "专区"));
		zone = second.get();
		assertTitle(gameTitle(zone), zone);
		web = zone.webView;
		assertEquals(SDK, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory(SDK);
		// The back layout does not finish the activity while the WebView has history; the back
		// icon then finishes it.
		zone.findViewById(R.id.dk_layout_payment_back).performClick();
		assertFalse(zone.isFinishing());
		zone.findViewById(R.id.dk_iv_payment_back).performClick();
		assertTrue(zone.isFinishing());
	}

	@Test
	public void noNetworkErrorViewAndRetry() {
		var cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		var network = cm.getActiveNetworkInfo();
		// With no active network, retry shows content and the error view and loads nothing, so the
		// last loaded URL stays null.
		shadowOf(cm).setActiveNetworkInfo(null);
		var zone = open(ZONE, "专区").get();
		Button retry = zone.findViewById(R.id.dk_btn_prefecture_retry);
		retry.performClick();
		assertEquals("CE" + null, shown(zone) + shadowOf(zone.webView).getLastLoadedUrl());
		// Once the network is restored, retry shows progress and the WebView and loads ZONE.
		shadowOf(cm).setActiveNetworkInfo(network);
		retry.performClick();
		assertEquals("PW" + ZONE, shown(zone) + shadowOf(zone.webView).getLastLoadedUrl());
		zone.findViewById(R.id.dk_payment_iv_close).performClick();
		assertTrue(zone.isFinishing());
	}
}
