/*
 * Covers the customer centre reached from the floating menu. Each test logs player1 in on
 * WelcomeActivity, opens DKSuspensionActivity, then DKCustomerActivity with three fragment pages
 * in a ViewPager under a tab indicator. The tests check the loading and error views, question
 * categories and details with back handling, and submitting a question and seeing it on reopen.
 * They also cover recreation, hotline dialling and the landscape layouts. Page views are looked up
 * inside the fragments the activity keeps in pages. Statistics are checked by reading
 * StatisticsManager's private events array through reflection.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridetra.platform.TestSupport;
import com.bridetra.platform.statistics.StatisticsManager;
import com.bridetra.stub.PlatformServer;
import com.mozit.gamedotalol.DK.R;
import com.sdk.SdkManager;
import com.zs108.GameDotaLoL.activity.WelcomeActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerCentreTest extends TestSupport {

	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/** Logs player1 in as the game does and opens the floating menu. */
	private DKSuspensionActivity menu(String orientation) throws Exception {
		WelcomeActivity game = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The orientation given here selects the portrait or landscape layouts that
		// DKCustomerActivity uses later.
		SdkManager.getInstance().initSdk(game, "4", orientation);
		SdkManager.getInstance().initCommon(game);
		SdkManager.getInstance().login(game, "player1", "pass123");
		ViewGroup content = game.findViewById(android.R.id.content);
		// WelcomeActivity has its own content, so the floating button added after login is the
		// second child, at index 1.
		await(() -> content.getChildCount() == 2);
		content.getChildAt(1).performClick();
		return next(game, DKSuspensionActivity.class);
	}

	/** Taps 客服 in the floating menu; waits for the tabs if asked. */
	private DKCustomerActivity centre(DKSuspensionActivity menu, boolean loaded) throws Exception {
		for (View item : menu.getWindow().getDecorView().getTouchables()) {
			// Clicks every touchable in the menu whose text is 客服, which starts the customer
			// centre from the menu activity.
			if ("客服".equals(text(item))) item.performClick();
		}
		DKCustomerActivity c = next(menu, DKCustomerActivity.class);
		// Passing false lets a caller inspect the progress or error state before the pages are
		// shown.
		if (loaded) await(() -> c.findViewById(R.id.dk_customer_touch_page).isShown());
		return c;
	}

	private static View page(DKCustomerActivity c, int page, int id) {
		// The lookup is scoped to one fragment's view, so ids are resolved on the intended page
		// only.
		return ((Fragment) c.pages.get(page)).getView().findViewById(id);
	}

	private static View tab(DKCustomerActivity c, int i) {
		View tab = ((ViewGroup) c.findViewById(R.id.dk_customer_page_indicator)).getChildAt(i);
		tab.performClick();
		return tab;
	}

	private static String text(View v) {
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	private static int background(ViewGroup types, int i) {
		// Returns the drawable resource the category button's background was created from; the
		// selected category has the press drawable.
		return shadowOf(types.getChildAt(i).findViewById(R.id.dk_btn_customer_type).getBackground()).getCreatedFromResId();
	}

	private static JSONArray statisticsQueue() throws Exception {
		Field events = StatisticsManager.class.getDeclaredField("events");
		events.setAccessible(true);
		// Returns the array object currently held, so comparing identities shows whether the
		// manager replaced its queue.
		return (JSONArray) events.get(StatisticsManager.getInstance());
	}

	@Test
	public void loadsThreeTabsAndMyQuestionsTabSendsStatistics() throws Exception {
		DKCustomerActivity c = centre(menu("portrait"), true);
		assertFalse(c.findViewById(R.id.dk_layout_progress_customer).isShown());
		ViewGroup tabs = c.findViewById(R.id.dk_customer_page_indicator);
		assertEquals(3, tabs.getChildCount());
		assertEquals("常见问题提交问题我的问题", text(tabs.getChildAt(0)) + text(tabs.getChildAt(1)) + text(tabs.getChildAt(2)));
		assertTrue(page(c, 0, R.id.dk_list_view_question).isShown());
		ViewPager pager = c.findViewById(R.id.dk_customer_touch_page);
		JSONArray queue = statisticsQueue();
		assertTrue(tab(c, 1).isSelected());
		assertEquals(1, pager.getCurrentItem());
		// Switching to the second tab leaves the same queue object in place.
		assertSame(queue, statisticsQueue());
		assertTrue(tab(c, 2).isSelected());
		assertEquals(2, pager.getCurrentItem());
		// The third tab appends "18" to the old array, and the manager then holds a new, empty
		// array. The entries stay in the reference taken earlier.
		assertEquals("18", queue.get(queue.length() - 1));
		assertEquals(0, statisticsQueue().length());
	}

	@Test
	public void categoriesQuestionsDetailBackAndClose() throws Exception {
		DKSuspensionActivity menu = menu("portrait");
		DKCustomerActivity c = centre(menu, true);
		ViewGroup types = (ViewGroup) page(c, 0, R.id.dk_layout_question_type);
		ListView list = (ListView) page(c, 0, R.id.dk_list_view_question);
		assertEquals(3, types.getChildCount());
		assertEquals("游戏问题", text(types.getChildAt(2).findViewById(R.id.dk_btn_customer_type)));
		// The first category starts out selected.
		assertEquals(R.drawable.dk_bg_other_pay_press, background(types, 0));
		assertEquals("如何绑定手机？", text(list.getChildAt(1)));

		types.getChildAt(2).findViewById(R.id.dk_btn_customer_type).performClick();
		// Clicking the third category moves the pressed background from index 0 to index 2 and
		// filters the list to one question. That question's row view appears only after a looper
		// pass.
		assertEquals(R.drawable.dk_bg_kubi_engouth, background(types, 0));
		assertEquals(R.drawable.dk_bg_other_pay_press, background(types, 2));
		assertEquals(1, list.getCount());
		ShadowLooper.idleMainLooper();
		assertEquals("游戏闪退怎么办？", text(list.getChildAt(0)));
		// Opening a detail hides the list and the common title. The first BACK restores them
		// without finishing, and the second BACK finishes the activity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(list.isShown());
		assertFalse(page(c, 0, R.id.dk_layout_common_title).isShown());
		assertEquals("游戏闪退怎么办？", text(page(c, 0, R.id.dk_tv_question_detail_title)));
		assertEquals("请更新到最新版本后重试，\n仍有问题请联系客服。", text(page(c, 0, R.id.dk_tv_question_detail_content)));
		assertEquals("游戏问题", text(page(c, 0, R.id.dk_btn_question_detail_type)));

		c.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(list.isShown());
		assertTrue(page(c, 0, R.id.dk_layout_common_title).isShown());
		assertFalse(c.isFinishing());
		c.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(c.isFinishing());

		// A freshly opened centre also finishes from its close icon.
		c = centre(menu, true);
		c.findViewById(R.id.dk_payment_iv_close).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void submittedQuestionShowsUnderMyQuestionsOnReopen() throws Exception {
		DKSuspensionActivity menu = menu("portrait");
		DKCustomerActivity c = centre(menu, true);
		tab(c, 1);
		Spinner types = (Spinner) page(c, 1, R.id.dk_spinner_question_type);
		assertEquals(3, types.getCount());
		assertEquals("其他", types.getItemAtPosition(2));
		View send = page(c, 1, R.id.dk_btn_question_send);
		// Counting first lets the later check confirm exactly two toasts: the empty-content
		// warning and the success message.
		int toasts = ShadowToast.shownToastCount();
		send.performClick();
		assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
		// Category index 1 is the one listed as 充值 under my questions after reopening.
		types.setSelection(1);
		((TextView) page(c, 1, R.id.dk_et_question_content)).setText("充值两小时未到账");
		send.performClick();
		await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(toasts + 2, ShadowToast.shownToastCount());

		// A new DKCustomerActivity lists the submitted question with its category in text1 and its
		// content in text2.
		c = centre(menu, true);
		tab(c, 2);
		ListView mine = (ListView) page(c, 2, R.id.dk_list_view_my_question);
		ShadowLooper.idleMainLooper();
		assertEquals(1, mine.getCount());
		assertEquals("充值", text(mine.getChildAt(0).findViewById(android.R.id.text1)));
		assertEquals("充值两小时未到账", text(mine.getChildAt(0).findViewById(android.R.id.text2)));
	}

	@Test
	public void noQuestionsShowsEmptyTextAndSubmitSwitchesTabAlsoWhenRecreated() throws Exception {
		// Reuses the intent from a real launch so the controller-built activity starts the same
		// way.
		Intent opened = centre(menu("portrait"), false).getIntent();
		ActivityController<DKCustomerActivity> controller = Robolectric.buildActivity(DKCustomerActivity.class, opened).setup();
		// Round 0 runs on the fresh activity and round 1 after recreate. In both rounds the empty
		// text shows, and the submit button moves the pager and indicator to tab 1.
		for (int round = 0; round < 2; round++) {
			DKCustomerActivity c = controller.get();
			await(() -> c.findViewById(R.id.dk_customer_touch_page).isShown());
			tab(c, 2);
			assertTrue(page(c, 2, R.id.dk_tv_private_none_question).isShown());
			assertFalse(page(c, 2, R.id.dk_list_view_my_question).isShown());
			page(c, 2, R.id.dk_btn_submit_question).performClick();
			assertEquals(1, ((ViewPager) c.findViewById(R.id.dk_customer_touch_page)).getCurrentItem());
			assertTrue(((ViewGroup) c.findViewById(R.id.dk_customer_page_indicator)).getChildAt(1).isSelected());
			controller.recreate(); // as on rotation, with the pages in the fragment manager
		}
	}

	@Test
	public void hotlineNumberAndLogoDial() throws Exception {
		DKCustomerActivity c = centre(menu("portrait"), true);
		View number = page(c, 0, R.id.tv_customer_number);
		assertEquals("客服热线：400-123-4567", text(number));
		number.performClick();
		// A tap on the hotline number starts an activity whose data is the number with its hyphens
		// removed.
		assertEquals("tel:4001234567", shadowOf(c).getNextStartedActivity().getDataString());
		page(c, 0, R.id.dk_layout_baidu_logo).performClick();
		Intent dial = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void errorsShowErrorViewRetryTimeOutSessionDialogAndServerMessage() throws Exception {
		DKSuspensionActivity menu = menu("portrait");
		// Started then stopped at once, this server leaves the proxy pointing at a closed port, so
		// the centre's first load fails and shows the error view.
		PlatformServer gone = PlatformServer.start();
		gone.useAsProxy();
		gone.stop();
		DKCustomerActivity c = centre(menu, false);
		await(() -> c.findViewById(R.id.dk_layout_net_work_error).isShown());
		assertEquals("网络连接失败，请检查网络后重试", text(c.findViewById(R.id.dk_tv_network_error)));
		// Pointing the proxy back at the live server lets retry show the progress view and then
		// the pages.
		server.useAsProxy();
		c.findViewById(R.id.dk_btn_customer_retry).performClick();
		assertTrue(c.findViewById(R.id.dk_layout_progress_customer).isShown());
		await(() -> c.findViewById(R.id.dk_customer_touch_page).isShown());

		// 504 and codes other than 1001/1004 are not cheaply reachable through the stand-in
		RequestListener listener = new RequestListener(c);
		// Calls RequestListener directly. A 504 shows the timeout text; code 1000 shows the
		// server's message after a "request failed" prefix, keeping the error view visible.
		listener.onNetError(60, 0, 504, "Read timed out");
		assertEquals("网络请求超时，请稍后重试。", text(c.findViewById(R.id.dk_tv_network_error)));
		listener.onNetError(60, 0, 1000, "服务器维护中");
		assertEquals("请求失败：服务器维护中", text(c.findViewById(R.id.dk_tv_network_error)));
		assertTrue(c.findViewById(R.id.dk_layout_net_work_error).isShown());

		server.stop();
		server = PlatformServer.start(); // knows no session: 1004
		server.useAsProxy();
		centre(menu, false);
		// The session dialog appears asynchronously, so the test polls until the latest dialog has
		// the tip view.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dk_tv_dialog_tip_info) != null);
		assertEquals("登录已失效，请重新登录。", text(ShadowDialog.getLatestDialog().findViewById(R.id.dk_tv_dialog_tip_info)));
	}

	@Test
	public void landscapeUsesLandscapeLayoutsAndWorksTheSame() throws Exception {
		DKCustomerActivity c = centre(menu("landscape"), true);
		// The landscape layout wraps the category buttons in a ScrollView.
		assertTrue(page(c, 0, R.id.dk_scroll_view_question_type) instanceof ScrollView);
		ViewGroup types = (ViewGroup) page(c, 0, R.id.dk_layout_question_type);
		types.getChildAt(1).findViewById(R.id.dk_btn_customer_type).performClick();
		ListView list = (ListView) page(c, 0, R.id.dk_list_view_question);
		ShadowLooper.idleMainLooper();
		// Opens the second question of the second category, which is titled as a payment question.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("支持哪些支付方式？", text(page(c, 0, R.id.dk_tv_question_detail_title)));
		assertEquals("充值问题", text(page(c, 0, R.id.dk_btn_question_detail_type)));
		assertTrue(page(c, 0, R.id.dk_layout_common_title).isShown());
		c.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(list.isShown());

		page(c, 0, R.id.dk_layout_baidu_logo).performClick();
		// In landscape the logo starts nothing; only the hotline number dials.
		assertNull(shadowOf(c).getNextStartedActivity());
		page(c, 0, R.id.tv_customer_number).performClick();
		assertEquals("tel:4001234567", shadowOf(c).getNextStartedActivity().getDataString());
		tab(c, 2);
		assertTrue(page(c, 2, R.id.dk_tv_private_none_question).isShown());
	}
}
