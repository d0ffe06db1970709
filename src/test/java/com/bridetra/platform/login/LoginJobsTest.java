/*
 * Exercises login through SdkManager against the local PlatformServer. It covers activation on
 * init, direct and screen-driven login, failure codes, saved-login auto login with its dialog,
 * switching, logout, session invalidation and account management. Outcomes are read from the
 * "sdklog" log tag, where the SDK writes lines such as "onLoginProcess <code>". Each action clears
 * ShadowLog first and then polls for the expected line. initGame resets SessionManager,
 * LoginManager and SdkManager before every test because they keep static or singleton state
 * between tests.
 */
package com.bridetra.platform.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.TestSupport;
import com.bridetra.platform.ui.DKAccountManagerActivity;
import com.bridetra.platform.ui.DKLoginActivity;
import com.bridetra.platform.util.PrefsUtil;
import com.bridetra.stub.PlatformServer;
import com.mozit.gamedotalol.DK.R;
import com.sdk.SdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends TestSupport {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read and written directly to check what login stores, such as the remember flag and the
	 * per-user JSON record under "dk_user_<uid>".
	 */
	private final PrefsUtil prefs = PrefsUtil.getInstance(app);
	private final UserManagerImpl users = UserManagerImpl.getInstance();

	@Before
	public void initGame() {
		SessionManager.setLogoutListener(null);
		LoginManager.getInstance().autoLoginDialog = null; // one left showing by an earlier test blocks a new one
		SdkManager.getInstance().release();
		// initSdk must come before initCommon. initCommon starts the activation request whose
		// stored values activationStoresServerValues checks.
		SdkManager.getInstance().initSdk(app, "4", "portrait");
		SdkManager.getInstance().initCommon(app);
	}

	private static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static boolean logged(String msg) {
		// Matches the whole message exactly, so a code never matches a longer or different line.
		return ShadowLog.getLogsForTag("sdklog").stream().anyMatch(item -> item.msg.equals(msg));
	}

	private static void awaitCode(int code) throws Exception {
		await(() -> logged("onLoginProcess " + code));
	}

	private static void login(Activity activity, String name, String password, int code) throws Exception {
		// Clearing the log first keeps a code from an earlier login from satisfying this wait.
		ShadowLog.clear();
		SdkManager.getInstance().login(activity, name, password);
		awaitCode(code);
	}

	private static boolean floating(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A plain Activity built by game() has no content of its own. The floating button counts
		// as shown when it is the content view's only child and is a Button.
		return content.getChildCount() == 1 && content.getChildAt(0) instanceof Button;
	}

	private void restartServer() {
		server.stop();
		// The new instance has none of the old one's sessions, so a saved login no longer
		// validates against it.
		server = PlatformServer.start();
		server.useAsProxy();
	}

	private static Dialog autoLoginDialog(Activity activity) {
		ShadowLog.clear();
		// With a saved login, initLogin shows the auto-login dialog. Idling the looper lets the
		// dialog appear before it is fetched and its name and account-type texts are checked.
		SdkManager.getInstance().initLogin(activity);
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("player1", ((TextView) dialog.findViewById(R.id.dk_user_auto_login_name)).getText().toString());
		assertEquals("星海账号：", ((TextView) dialog.findViewById(R.id.dk_user_auto_login_id_type)).getText().toString());
		return dialog;
	}

	private void assertLoggedOut(Activity activity) {
		// These are the things a logout must undo: the remember flag, the floating button, the
		// user manager state and current user, plus the "onUserLogout" log line.
		assertFalse(prefs.getBoolean("dk_remember_login_state"));
		assertFalse(floating(activity));
		assertFalse(users.hasLoginState());
		assertNull(users.getCurrentUser());
		assertTrue(logged("onUserLogout"));
	}

	@Test
	public void activationStoresServerValues() throws Exception { // initCommon ran in initGame
		// Activation answers on a worker thread, so the test polls until "format" is stored and
		// then checks all six keys.
		await(() -> prefs.getString("format") != null);
		String[] keys = {"cmcc", "cucc", "ctcc", "all", "strategy", "format"};
		String[] values = {"10658077", "10655198", "10659057", "1065800", "sms", "DK#%s#%s"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], prefs.getString(keys[i]));
		}
	}

	@Test
	public void loginSavesUserShowsFloatingButtonAndWelcome() throws Exception {
		Activity game = game();
		login(game, "player1", "pass123", 1021);
		assertEquals("10001", users.getCurrentUser().getUid());
		assertEquals("player1", LoginManager.getInstance().getUserName());
		assertTrue(floating(game));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("player1"));
	}

	@Test
	public void loginFailuresMapToGameCodesAndCloseScreens() throws Exception {
		Activity game = game();
		SdkManager.getInstance().login(game, "", "");
		DKLoginActivity screen = next(game, DKLoginActivity.class);
		// An unknown account logs 1101 and finishes the login screen that the empty-credential
		// call opened.
		login(game, "nobody", "x", 1101);
		assertTrue(screen.isFinishing());
		assertFalse(prefs.getBoolean("dk_remember_login_state"));
		// A wrong password for a real account reports the same 1101 as an unknown account.
		login(game, "player1", "wrong", 1101);
		// a fake server: not JSON (1000 → 1104), an unknown status (→ 1105)
		final String[] reply = {"<html>"};
		// Starts a second HTTP server on an ephemeral loopback port. reply is a one-element array
		// so the handler lambda serves whatever body the test sets between logins.
		com.sun.net.httpserver.HttpServer fake = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", ex -> {
			byte[] body = reply[0].getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fake.start();
		// Only the proxy port is changed, so the SDK's requests now reach this server instead of
		// PlatformServer.
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
		login(game, "player1", "pass123", 1104);
		reply[0] = "{\"statusCode\":7,\"info\":\"x\"}";
		login(game, "player1", "pass123", 1105);
		fake.stop(0);
		// Once this server is stopped, the proxy port points at nothing, and login reports 1102.
		login(game, "player1", "pass123", 1102);
	}

	@Test
	public void loginScreenChecksFieldsThenLogsInForCallingActivity() throws Exception {
		Activity game = game();
		// Null credentials open DKLoginActivity in the same way as empty ones.
		SdkManager.getInstance().login(game, null, null);
		DKLoginActivity screen = next(game, DKLoginActivity.class);
		Button button = screen.findViewById(R.id.dk_btn_login);
		button.performClick();
		// The account is checked before the password. The remember flag stays false while the
		// fields are rejected.
		assertEquals(screen.getString(R.string.dk_login_empty_account), ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.dk_et_login_account)).setText("player2");
		button.performClick();
		assertEquals(screen.getString(R.string.dk_login_empty_password), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("dk_remember_login_state"));
		((TextView) screen.findViewById(R.id.dk_et_login_password)).setText("secret2");
		ShadowLog.clear();
		button.performClick();
		// Success from the screen is reported to the activity that called login: the floating
		// button lands on game, and the screen finishes.
		awaitCode(1021);
		assertTrue(floating(game));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savedLoginChecksSessionOrOpensLoginScreen() throws Exception {
		login(game(), "player1", "pass123", 1021);
		Activity next = game();
		// The second game activity sees the saved login. Its dialog validates the session and logs
		// 1021 without any advance of looper time.
		autoLoginDialog(next);
		awaitCode(1021);
		assertTrue(floating(next));

		restartServer();
		Activity last = game();
		autoLoginDialog(last);
		// After the restart the saved session fails. The login screen starts asynchronously, so
		// the test polls for it before checking it.
		await(() -> shadowOf(last).peekNextStartedActivity() != null);
		next(last, DKLoginActivity.class);
	}

	@Test
	public void autoLoginWaitsTwoSecondsAndSwitchButtonCancelsIt() throws Exception {
		// With the dk_saved_login meta-data set to false, the dialog does not check the session at
		// once. Instead it waits, as the timing below shows.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("dk_saved_login", false);
		login(game(), "player1", "pass123", 1021);
		Activity next = game();
		autoLoginDialog(next);
		// A real sleep comes first so worker-thread work can finish. Then 1900 ms of looper time
		// leaves the login pending, and the next 100 ms, reaching 2000 ms, lets it run.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertFalse(logged("onLoginProcess 1021"));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		awaitCode(1021);
		assertTrue(floating(next));

		Activity last = game();
		// The switch button cancels the pending auto login. Even after 2 s of looper time and 300
		// ms of real time, no 1021 is logged.
		autoLoginDialog(last).findViewById(R.id.dk_user_auto_login_btn).performClick();
		next(last, DKLoginActivity.class);
		assertLoggedOut(last);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertFalse(logged("onLoginProcess 1021"));
	}

	@Test
	public void savedRecordLackingFieldFallsToAutoLoginWhichDropsInvalidSession() throws Exception {
		login(game(), "player1", "pass123", 1021);
		// Removes the token from uid 10001's stored record. After the 2 s auto-login delay, the
		// restarted server rejects the session, the login screen opens and there is no current
		// user.
		JSONObject record = new JSONObject(prefs.getString("dk_user_10001"));
		record.remove("token");
		prefs.putString("dk_user_10001", record.toString());
		restartServer();
		Activity next = game();
		autoLoginDialog(next);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		await(() -> shadowOf(next).peekNextStartedActivity() != null);
		next(next, DKLoginActivity.class);
		assertNull(users.getCurrentUser());
	}

	@Test
	public void switchLoginLogsOutAndOpensLoginScreen() throws Exception {
		Activity game = game();
		login(game, "player1", "pass123", 1021);
		// switchLogin logs out synchronously; the logout state holds before any looper idling.
		SdkManager.getInstance().switchLogin(game);
		assertLoggedOut(game);
		next(game, DKLoginActivity.class);
	}

	@Test
	public void logoutAndSessionInvalidEndTheLogin() throws Exception {
		Activity game = game();
		login(game, "player1", "pass123", 1021);
		DkPlatform.getInstance().dkLogout(game);
		assertLoggedOut(game);
		login(game, "player1", "pass123", 1021);
		// A session reported invalid ends the login exactly as an explicit logout does.
		SessionManager.handleSessionInvalid();
		assertLoggedOut(game);
	}

	@Test
	public void accountManagementShowsUserAndPhoneOrNeedsLogin() throws Exception {
		Activity game = game();
		// Each row is an account, its password and the expected bound-phone text. player2 has no
		// phone, so the not-bound string is shown.
		String[][] cases = {{"player1", "pass123", "13800138000"},
				{"player2", "secret2", app.getString(R.string.dk_account_not_bound)}};
		for (String[] c : cases) {
			login(game, c[0], c[1], 1021);
			LoginManager.getInstance().manageAccount(game);
			DKAccountManagerActivity screen = next(game, DKAccountManagerActivity.class);
			assertEquals(c[0], ((TextView) screen.findViewById(R.id.dk_tv_account_user_name)).getText().toString());
			assertEquals(c[2], ((TextView) screen.findViewById(R.id.dk_tv_account_bind_phone)).getText().toString());
		}
		DkPlatform.getInstance().dkLogout(game);
		// After logout, manageAccount opens no screen and shows a toast instead.
		LoginManager.getInstance().manageAccount(game);
		assertEquals("您当前处于未登录状态，不支持账户管理功能!", ShadowToast.getTextOfLatestToast());
	}
}
