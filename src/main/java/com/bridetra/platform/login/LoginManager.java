/*
 * Runs the SDK's login lifecycle for a host game and reports each outcome to the login-process
 * listener. It chooses between four routes: a saved-credential login, a session login that starts
 * after a 2-second delay, a direct username/password login, or opening DKLoginActivity.
 * loginWithSavedState falls back to autoLogin whenever the saved data is incomplete, and autoLogin
 * opens the login screen whenever no remembered session can be used. Every successful route ends
 * in showSuspensionMenu, which builds the floating menu and starts its service. One shared
 * instance holds the activities, dialogs and flags these routes use, and dialog work is posted to
 * a Handler. The class also stores payment parameters before opening the payment screen, saves
 * client-activation settings into preferences, and clears remembered state on logout.
 */
package com.bridetra.platform.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.DkProCallbackListener.OnLoginProcessListener;
import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.account.SavedLogin;
import com.bridetra.platform.config.SdkConfig;
import com.bridetra.platform.data.ClientActiveResult;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.data.SuspensionItem;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.entry.DkLoginStatus;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;
import com.bridetra.platform.request.LoginCallback;
import com.bridetra.platform.request.LoginRequest;
import com.bridetra.platform.service.SuspensionServiceManager;
import com.bridetra.platform.statistics.StatisticsManager;
import com.bridetra.platform.ui.DKAccountManagerActivity;
import com.bridetra.platform.ui.DKLoginActivity;
import com.bridetra.platform.ui.DKPaymentCenterActivity;
import com.bridetra.platform.ui.dialog.DialogBuilder;
import com.bridetra.platform.ui.model.PageInfo;
import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.PrefsUtil;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.StringUtil;
import com.bridetra.platform.util.ToastUtil;
import com.bridetra.platform.util.UserCache;
import com.bridetra.platform.view.FloatMenu;
import com.bridetra.platform.view.LoadingDialog;
import com.bridetra.platform.view.WelcomeToast;

import java.util.ArrayList;

/**
 * Used as a singleton. Each login entry point replaces the listener, callback activity and flags
 * that an earlier call stored in these fields.
 */
public class LoginManager {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static LoginManager instance = null;
    /**
     * Assigned only by activate. manageAccount builds its intent from it, and the auto-login
     * failure path and the dialog's button pass it on.
     */
    Context context;
    /**
     * The payment fields below are stored by startPayment as strings and read back through
     * getOrderId and getPayDesc.
     */
    private String payDesc;
    private String orderId;
    private String exchangeRatio;
    private String gameBiName;
    private String payAmount;
    /**
     * Activity that opened the most recent payment screen, returned by getPayActivity.
     */
    private Activity payActivity;
    /**
     * Set only by loginWithSavedState. The auto-login dialog is built on this activity, and
     * loginCallback and the dialog's button launch DKLoginActivity from it.
     */
    Activity loginActivity;
    LoadingDialog loadingDialog;
    Dialog autoLoginDialog;
    View autoLoginButton;
    /**
     * Parsed from the saved login-type text. showAutoLoginDialog uses it only while
     * autoLoginInProgress is true.
     */
    int loginType;
    /**
     * True only during a saved-state login, and autoLogin sets it back to false. It decides
     * whether the dialog shows displayName and loginType or the last-login record from
     * UserManagerImpl.
     */
    boolean autoLoginInProgress = false;
    /**
     * Holds the saved login text, which the auto-login dialog shows as the user name during a
     * saved-state login.
     */
    String displayName = "";
    /**
     * Activity passed to the most recent autoLogin call, exposed through getLoginContext.
     */
    private Context loginContext;
    // 自动登录请求 id 与 uid 的对应
    private SparseArray pendingMessages = new SparseArray<>();
    /**
     * Bound to the looper of the thread that created the singleton. It runs the auto-login
     * dialog's show and dismiss and the delayed session request.
     */
    private Handler handler = new Handler();
    /**
     * Cleared when the auto-login dialog is dismissed while showing. The delayed runnable in
     * autoLogin checks it so that no request is sent if the dialog closed during the delay.
     */
    boolean allowAutoLogin = true;
    /**
     * uid and sessionId are copied from the saved user info in autoLogin and captured by the
     * delayed request.
     */
    String uid = null;
    String sessionId = null;
    /**
     * 自动登陆或登陆的回调
     */
    private LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onFailure(int callType, int resultCode, String resultMsg) {
            dismissAutoLoginDialog();
            PrefsUtil.getInstance(loginActivity).putBoolean("dk_remember_login_state",
                    false);
            Intent intent = new Intent(loginActivity, DKLoginActivity.class);
            loginActivity.startActivity(intent);
        }

        @Override
        public void onSuccess(int callType, Object obj) {
            AccountInfo info = (AccountInfo) obj;
            dismissAutoLoginDialog();
            DkProCallbackListener.onLoginProcess(1021);
            showSuspensionMenu(loginActivity, info.getSuspensionItems(), true);

        }
    };

    /**
     * The method is synchronized so that two threads calling it at the same time cannot each
     * create an instance.
     */
    public static synchronized LoginManager getInstance() {
        if (null == instance) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 用来在当前页面提示登陆
     */

    private void showLoadingDialog(final Activity activity, String msg) {
        // A new Handler() binds to the calling thread's Looper, so this must be called on a looper
        // thread. Any exception while building the dialog is swallowed, so the login request still
        // goes ahead without progress UI. Cancelling the dialog cancels the LoginRequest that is
        // running.
        new Handler().post(new Runnable() {
            public void run() {
                try {
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            LoginRequest.getInstance().cancel();
                        }
                    });
                    loadingDialog.showMessage(msg);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Also posted, so when called from the same thread it runs after a pending show. It only
     * dismisses a dialog that exists and is showing.
     */
    final void dismissLoadingDialog() {
        new Handler().post(new Runnable() {
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The map is synchronized because the delayed runnable adds entries while the request's
     * failure callback removes them.
     */
    private synchronized void removePending(int req) {
        pendingMessages.remove(req);
    }

    private synchronized void putPending(int req, String desc) {
        pendingMessages.put(req, desc);
    }

    /**
     * Delegates to userManager, which is assigned in the field initializer below, before any
     * method can run.
     */
    public DkLoginStatus getLoginStatus(String userid) {
        return userManager.getLoginStatus(userid);
    }

    private UserManager userManager = UserManagerImpl.getInstance();

    private LoginManager() {
    }

    /**
     * Opens the account manager only when a user id exists and its status is AccountLogin. Any
     * other status shows one toast, and no user id shows another. The intent carries the
     * phone-binding status, bound phone, id, session, name and login type, and callbackActivity is
     * set before launch so the screen can report back.
     */
    public void manageAccount(Activity activity) {
        boolean bindStatus = isPhoneBound();
        String bindPhone = null;
        String userName = null;
        String sessionId = null;
        String userId = null;
        int loginType = 0;
        userId = getUserId();
        if (userId != null) {
            DkLoginStatus loginStatus = getLoginStatus(userId);
            if (loginStatus == DkLoginStatus.AccountLogin) {
                Intent intent = new Intent(context,
                        DKAccountManagerActivity.class);
                AccountInfo info = userManager.getAccountInfo(userId);
                bindPhone = info.getBindPhone();
                userName = info.getUserName();
                sessionId = info.getSessionId();
                loginType = info.getLoginType();
                intent.putExtra("if_bind_phone", bindStatus);
                intent.putExtra("bind_phone", bindPhone);
                intent.putExtra("userid", userId);
                intent.putExtra("sessionid", sessionId);
                intent.putExtra("user_name", userName);
                intent.putExtra("login_type", loginType);
                DkProCallbackListener.callbackActivity = activity;
                activity.startActivity(intent);

            } else {
                ToastUtil.show(activity,
                        "当前账户不支持账户管理功能，请注册或登录正式账户");
            }
        } else {
            ToastUtil.show(activity,
                    "您当前处于未登录状态，不支持账户管理功能!");
        }
    }

    /**
     * Saves the order values and converts the two ints to text, so exchangeRatio 10 and payAmount
     * 600 are passed as "10" and "600". They are put into the intent under the keys shown,
     * including the key spelled "cpExchageRatio".
     */
    public void startPayment(Activity activity, int exchangeRatio,
                             String gameBiName, String orderId, int payAmount, String payDesc) {
        this.payActivity = activity;
        this.orderId = orderId;
        this.payDesc = payDesc;
        this.exchangeRatio = String.valueOf(exchangeRatio);
        this.gameBiName = gameBiName;
        this.payAmount = String.valueOf(payAmount);
        Intent paymentIntent = new Intent(activity,
                DKPaymentCenterActivity.class);
        Bundle data = new Bundle();
        data.putString("cpOrderId", this.orderId);
        data.putString("cpAmount", this.payAmount);
        data.putString("cpPayDesc", this.payDesc);
        data.putString("cpExchageRatio", this.exchangeRatio);
        data.putString("cpGameBiName", this.gameBiName);
        paymentIntent.putExtras(data);
        activity.startActivity(paymentIntent);
    }

    /**
     * 使用本地保存的登录信息登录，信息不完整时转入自动登录
     *
     * @param activity
     * @param listener
     */

    public void loginWithSavedState(Activity activity,
                                    OnLoginProcessListener listener) {
        // Takes the saved-credential route only when the feature is enabled, a saved login exists
        // and reads back non-null, and uid, session id, user name, token, type text and login text
        // are all present. Every other case falls through to autoLogin with the same activity and
        // listener.
        this.loginActivity = activity;
        if (SdkConfig.getInstance().isSavedLoginEnabled()) {
            if (DeviceInfo.hasSavedLogin()) {
                SavedLogin loginConfig = DeviceInfo
                        .readSavedLogin(activity);
                if (loginConfig != null) {
                    String encryptUid = loginConfig.getUid();
                    String encryptSessionId = loginConfig.getSessionId();
                    String encryptUserName = loginConfig.getUserName();
                    String encryptToken = loginConfig.getToken();
                    String encryptLoginTxt = loginConfig.getLoginText();
                    String encryptTypeTxt = loginConfig
                            .getLoginTypeText();
                    displayName = encryptLoginTxt;

                    if (loginConfig != null && encryptUid != null
                            && encryptSessionId != null) {
                        if (encryptUserName != null && encryptToken != null
                                && encryptTypeTxt != null
                                && encryptLoginTxt != null) {
                            // The type text must be a decimal integer; for example "3" gives 3,
                            // which later selects the dialog's message for type 3. A non-numeric
                            // value makes parseInt throw before any state below is changed.
                            loginType = Integer.parseInt(encryptTypeTxt);

                            DkProCallbackListener.setOnLoginProcessListener(listener);
                            DkProCallbackListener.callbackActivity = activity;

                            // Clears the current user before a new login so that getters do not
                            // report the previous account while the request is running.
                            resetUserState();

                            // The remember flag is set to true before the request;
                            // loginCallback.onFailure sets it back to false.
                            PrefsUtil.getInstance(activity).putBoolean(
                                    "dk_remember_login_state", true);

                            // Must be set before showAutoLoginDialog, whose posted runnable reads
                            // it to choose between displayName and the last-login record.
                            autoLoginInProgress = true;


                            showAutoLoginDialog();

                            LoginRequest.getInstance().loginWithSaved(loginConfig.getUid(),
                                    loginConfig.getSessionId(), loginConfig.getLoginText(),
                                    loginConfig.getUserName(), loginConfig.getToken(),
                                    loginConfig.getLoginTypeText(), loginCallback);
                        } else {
                            autoLogin(activity, listener);
                        }

                    } else {
                        autoLogin(activity, listener);
                    }
                } else {
                    autoLogin(activity, listener);
                }
            } else {
                autoLogin(activity, listener);
            }
        } else {
            autoLogin(activity, listener);
        }
    }

    /**
     * 用户名和密码都不为空时直接登录，否则打开登录页面
     */
    public void login(final Activity activity,
                      OnLoginProcessListener listener, final String username,
                      final String password, final boolean showLoading) {

        // If either the username or the password is null or empty, the SDK's login screen opens;
        // otherwise the credentials are sent directly. Both branches register the listener, clear
        // the user state and set callbackActivity first.
        if (username == null || username.equals("") || password == null
                || password.equals("")) {
            DkProCallbackListener.setOnLoginProcessListener(listener);
            resetUserState();
            activity.startActivity(new Intent(activity, DKLoginActivity.class));
            DkProCallbackListener.callbackActivity = activity;
        } else {
            DkProCallbackListener.setOnLoginProcessListener(listener);
            resetUserState();
            DkProCallbackListener.callbackActivity = activity;
            // Marks the session to be remembered for the next autoLogin; the failure callback
            // undoes this.
            PrefsUtil.getInstance(
                    DkPlatform.getInstance()
                            .getApplicationContext()).putBoolean(
                    "dk_remember_login_state", true);
            if (showLoading) {
                showLoadingDialog(
                        activity,
                        activity.getString(ResourceUtil.getStringId(
                                activity, "dk_loading")));
            }
            // On success it reports 1021, closes every activity tracked by ActivityStack and shows
            // the floating menu. The menu is started from the activity captured here, not from
            // loginActivity.
            LoginRequest.getInstance().login(new LoginCallback() {

                @Override
                public void onSuccess(int callType, Object obj) {
                    AccountInfo info = (AccountInfo) obj;
                    if (showLoading) {
                        dismissLoadingDialog();
                    }
                    DkProCallbackListener.onLoginProcess(1021);
                    ActivityStack.getInstance().closeAll();

                    // 登录成功后显示悬浮菜单
                    showSuspensionMenu(activity, info.getSuspensionItems(), true);
                }

                @Override
                public void onFailure(int callType, int type, String msg) {
                    if (showLoading) {
                        dismissLoadingDialog();
                    }
                    PrefsUtil.getInstance(activity).putBoolean(
                            "dk_remember_login_state", false);

                    // Maps request errors to listener codes: 1003 and 1011 give 1101, 1001 gives
                    // 1102, 1000 gives 1104, 504 gives 1103, and any other value gives 1105. For
                    // example, a failure with type 504 reports 1103 and then closes the tracked
                    // activities.
                    switch (type) {
                        case 1003:
                        case 1011:
                            DkProCallbackListener.onLoginProcess(1101);
                            break;
                        case 1001:
                            DkProCallbackListener.onLoginProcess(1102);
                            break;

                        case 1000:
                            DkProCallbackListener.onLoginProcess(1104);
                            break;

                        case 504:
                            DkProCallbackListener.onLoginProcess(1103);
                            break;

                        default:
                            DkProCallbackListener.onLoginProcess(1105);
                            break;
                    }
                    ActivityStack.getInstance().closeAll();
                }

            }, username, password,
                    1,
                    "", "", "", "");
        }
    }

    /**
     * 在登录成功后显示悬浮菜单
     */
    public void showSuspensionMenu(Activity activity, ArrayList items,
                                   boolean ifNewUser) {
        // Adds the account and customer-service entries to the end of the caller's list, changing
        // that list in place. Each call therefore adds two more entries. Each entry becomes a
        // PageInfo whose index is its position, and its title chooses the drawable; titles that
        // match none of the six branches keep no icon id. For example, server items [专区, 论坛]
        // become indices 0 专区, 1 论坛, 2 账号, 3 客服.
        ArrayList<PageInfo> menuItems = new ArrayList<PageInfo>();

        SuspensionItem accountItem = new SuspensionItem();

        accountItem.setTitle("账号");
        items.add(accountItem);

        SuspensionItem customerItem = new SuspensionItem();

        customerItem.setTitle("客服");
        items.add(customerItem);
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                PageInfo menuItem = new PageInfo();
                menuItem.setIndex(index);
                menuItem.setTitle(((SuspensionItem) items.get(index)).getTitle());
                menuItem.setUrl(((SuspensionItem) items
                        .get(index)).getUrl());
                if ((menuItem.getTitle()).equals("账号")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_user_account_selector"));
                } else if ((menuItem.getTitle()).equals("专区")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_prefecture_selector"));
                } else if ((menuItem.getTitle()).equals("消息")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_message_selector"));
                } else if ((menuItem.getTitle()).equals("论坛")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_forum_selector"));
                } else if ((menuItem.getTitle()).equals("客服")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_customer_selector"));
                } else if ((menuItem.getTitle()).equals("推荐")) {
                    menuItem.setIconId(ResourceUtil.getDrawableId(
                            activity, "dk_suspension_recommend_selector"));
                }

                menuItems.add(menuItem);
            }
        }

        // The static menu list is assigned before the suspension service starts.
        FloatMenu.items = menuItems;
        SuspensionServiceManager.getInstance().start(activity);
        // When ifNewUser is true the welcome-back string is shown, otherwise the add-info string;
        // both are prefixed with the user name and " , ". Every caller in this class passes true.
        if (ifNewUser) {
            WelcomeToast.show(activity,
                    getUserName()
                            + " , ",
                    activity.getString(
                            ResourceUtil.getStringId(activity,
                                    "dk_user_welcome_back_info")));
        } else {
            WelcomeToast.show(activity,
                    getUserName()
                            + " , ",
                    activity.getString(
                            ResourceUtil.getStringId(activity,
                                    "dk_user_welcome_add_info")));
        }
    }

    /**
     * Saves the given context into the field, then posts the client-activation body. A response
     * writes six values into preferences under the keys cmcc, cucc, ctcc, all, strategy and
     * format; network errors and progress events are ignored.
     */
    public void activate(Context activity) {
        this.context = activity;
        String data = OrderBuilder.getInstance().buildClientActiveBody();
        RequestManager.getInstance().sendRequest(
                "http://gamesdk.example/gamesdk/clientActive", 100,
                data, new NetCallback() {

                    @Override
                    public void onNetError(int type, int taskId,
                                        int statusCode, String msg) {

                    }

                    @Override
                    public void onNetResponse(int type, ResultData data,
                                         int taskId) {
                        // The response is cast to ClientActiveResult, so this callback expects
                        // only that result type for the request.
                        ClientActiveResult result = (ClientActiveResult) data;
                        PrefsUtil
                                .getInstance(activity)
                                .putString("cmcc",
                                        result.getCmcc());

                        PrefsUtil
                                .getInstance(activity)
                                .putString("cucc",
                                        result.getCucc());

                        PrefsUtil
                                .getInstance(activity)
                                .putString("ctcc",
                                        result.getCtcc());

                        PrefsUtil.getInstance(activity).putString(
                                "all", result.getAll());

                        PrefsUtil
                                .getInstance(activity)
                                .putString("strategy",
                                        result.getStrategy());

                        PrefsUtil.getInstance(activity).putString(
                                "format", result.getFormat());
                    }

                    @Override
                    public void onDownloadProgress(long current, long total, int taskId) {

                    }

                    @Override
                    public void onDownloadStateChanged(NetCallback.ResultCallback state,
                                        int taskId) {

                    }
                });

        // Registers a session-logout handler that does the same work as logout() but stops the
        // menu service with the context given to activate.
        SessionManager.setLogoutListener(new SessionManager.LogoutListener() {

            public void onLogout() {
                clearRememberLogin();
                SuspensionServiceManager.getInstance()
                        .stop(activity);
                UserCache.getInstance().clear();
                DkProCallbackListener.onUserLogout();
            }

        });
    }

    public Activity getPayActivity() {
        return payActivity;
    }

    /**
     * Clears the remember flag and user state, stops the floating menu service, empties the user
     * cache and then tells the host app, in that order.
     */
    public void logout(Activity activity) {
        clearRememberLogin();
        SuspensionServiceManager.getInstance().stop(activity);
        UserCache.getInstance().clear();
        DkProCallbackListener.onUserLogout();
    }

    /**
     * A logout-before-login path: it resets the flag, registers the listener and clears the user
     * state before reading the remember flag.
     */
    public void autoLogin(Activity activity,
                          OnLoginProcessListener listener) {
        autoLoginInProgress = false;
        this.loginContext = activity;
        DkProCallbackListener.setOnLoginProcessListener(listener);
        resetUserState();
        final boolean ifAutoLogin = PrefsUtil.getInstance(activity)
                .getBoolean("dk_remember_login_state");
        // After a password change, the current user's saved entry is removed once and the flag is
        // reset, so the next call skips this step.
        if (PrefsUtil.getInstance(activity).getBoolean(
                "changePassword")) {
            if (UserManagerImpl.getInstance().getCurrentUser() != null) {
                String uid = UserManagerImpl.getInstance().getCurrentUser().getUid();
                UserManagerImpl.getInstance().removeSavedUser(uid);
            }
        }
        PrefsUtil.getInstance(activity).putBoolean(
                "changePassword", false);
        DkProCallbackListener.callbackActivity = activity;
        // The session login is attempted only if the last login chose to be remembered; otherwise
        // the login screen opens straight away.
        if (ifAutoLogin) {
            allowAutoLogin = true;
            /**
             * 读取上次登录信息
             */
            String name = userManager.getLastLoginUser();
            DkBaseUserInfo info = userManager.getSavedUserInfo(name);

            // With no saved info for the last user, the remember flag is turned off so later calls
            // go straight to the login screen.
            if (info == null) {
                PrefsUtil.getInstance(
                        DkPlatform.getInstance()
                                .getApplicationContext()).putBoolean(
                        "dk_remember_login_state", false);
                activity.startActivity(new Intent(activity,
                        DKLoginActivity.class));
            } else {
                if (info != null) {
                    uid = info.getUid();
                    sessionId = info.getSessionId();
                }

                // Both values are required; a saved user missing either one is sent to the login
                // screen instead.
                if (uid != null && sessionId != null) {
                    showAutoLoginDialog();

                    // The request waits 2000 ms while the dialog is visible. If the user presses
                    // the dialog's button in that time, the dismissal clears allowAutoLogin, and
                    // this runnable sends nothing and sets the flag back for the next attempt.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The button is disabled as soon as the delay ends, whether the
                            // request is sent or skipped.
                            autoLoginButton.setEnabled(false);
                            if (!allowAutoLogin) {
                                allowAutoLogin = true;
                                return;
                            }
                            int tid = LoginRequest.getInstance().loginWithSession(
                                    new LoginCallback() {

                                        @Override
                                        public void onSuccess(int reqKey, Object obj) {
                                            AccountInfo result = (AccountInfo) obj;
                                            dismissAutoLoginDialog();
                                            DkProCallbackListener.onLoginProcess(1021);
                                            showSuspensionMenu(activity, result.getSuspensionItems(), true);
                                        }

                                        @Override
                                        public void onFailure(int reqKey, int err, String msg) {
                                            dismissAutoLoginDialog();

                                            // The failure message carries the task id as text;
                                            // spaces are stripped before parsing, so " 12 " gives
                                            // 12. That id then removes the matching pending entry.
                                            int taskid = Integer.parseInt(msg
                                                    .trim().replace(" ", ""));
                                            switch (err) {
                                                // Error 1004 drops the current user's saved entry
                                                // and stops the menu service, so the next autoLogin
                                                // finds no reusable session for that user.
                                                case 1004: {
                                                    String uid = UserManagerImpl.getInstance()
                                                            .getCurrentUser().getUid();
                                                    UserManagerImpl.getInstance().removeSavedUser(
                                                            uid);
                                                    SuspensionServiceManager
                                                            .getInstance()
                                                            .stop(context);
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }

                                            removePending(taskid);

                                            Intent intent = new Intent(
                                                    activity,
                                                    DKLoginActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    },
                                    uid,
                                    sessionId);
                            // Records the task id returned by loginWithSession against the uid it
                            // used, after the request has been issued.
                            putPending(tid, uid);
                        }
                    }, 2000);
                } else {
                    activity.startActivity(new Intent(activity,
                            DKLoginActivity.class));
                }
            }
        } else {
            activity.startActivity(new Intent(activity,
                    DKLoginActivity.class));
        }

    }

    public String getOrderId() {
        return orderId;
    }

    public void stopService(Activity activity) {
        SuspensionServiceManager.getInstance()
                .stop(activity);
    }

    public String getPayDesc() {
        return payDesc;
    }

    /**
     * The getters below only forward to the fields or to userManager and hold no logic of their
     * own.
     */
    public Context getLoginContext() {
        return loginContext;
    }

    public boolean hasLoginState() {
        return userManager.hasLoginState();
    }

    public String getUserName() {
        return userManager.getUserName();
    }

    public String getUserId() {
        return userManager.getUserId();
    }

    public String getSessionId() {
        return userManager.getSessionId();
    }

    public DkBaseUserInfo getUserInfo() {
        return userManager.getUserInfo();
    }

    /**
     * Looks up the phone binding for the id of the current user, read at the moment of the call.
     */
    public boolean isPhoneBound() {
        String userId = userManager.getUserId();
        return userManager.isPhoneBound(userId);
    }

    /**
     * The posted runnable builds a dialog only when none exists or the previous one is hidden, so
     * repeated calls while it is visible do nothing. Types 2 and 3 each get their own message
     * resource and a name passed through StringUtil.formatUserName. Type 1 and any other value use
     * the default message and show the name unchanged.
     */
    protected void showAutoLoginDialog() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (autoLoginDialog == null || autoLoginDialog.isShowing() == false) {
                    autoLoginDialog = DialogBuilder
                            .configure(
                                    loginActivity,
                                    "dk_user_auto_login_dialog_progress",
                                    "dk_user_auto_login_dialog_progress",
                                    ResourceUtil.getStyleId(
                                            loginActivity,
                                            "payment_dialog_style"))
                            .createDialog();

                    TextView typeView = (TextView) autoLoginDialog
                            .findViewById(ResourceUtil.getId(
                                    loginActivity,
                                    "dk_user_auto_login_id_type"));

                    String name = null;
                    int loginType = 0;

                    // During a saved-state login the name and type come from this object;
                    // otherwise they come from the last-login record.
                    if (autoLoginInProgress) {
                        /**
                         * 刚登陆直接展示
                         */
                        name = displayName;
                        loginType = LoginManager.this.loginType;

                    } else {
                        /**
                         * 读取上次登录信息
                         */
                        name = UserManagerImpl.getInstance().getLastLoginName();
                        loginType = UserManagerImpl.getInstance().getLastLoginType();
                    }

                    switch (loginType) {
                        case 2:
                            typeView.setText(ResourceUtil.getStringId(
                                    loginActivity,
                                    "dk_user_auto_login_dialog_msg_baidu"));
                            name = StringUtil.formatUserName(name);
                            break;
                        case 3:
                            typeView.setText(ResourceUtil.getStringId(
                                    loginActivity,
                                    "dk_user_auto_login_dialog_msg_sina"));
                            name = StringUtil.formatUserName(name);
                            break;
                        case 1:
                        default:
                            typeView.setText(ResourceUtil.getStringId(
                                    loginActivity,
                                    "dk_user_auto_login_dialog_msg_bridetra"));
                            break;
                    }

                    TextView nameView = (TextView) autoLoginDialog
                            .findViewById(ResourceUtil.getId(
                                    loginActivity,
                                    "dk_user_auto_login_name"));
                    nameView.setText(name);
                    autoLoginButton = autoLoginDialog.findViewById(ResourceUtil
                            .getId(loginActivity, "dk_user_auto_login_btn"));
                    // Re-enabled on every new dialog, because the delayed runnable in autoLogin
                    // disables it.
                    autoLoginButton.setEnabled(true);
                    autoLoginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // Cancels any running login request before logging out, then records
                            // statistics event "23" and sends it. Finally it closes the dialog and
                            // opens the login screen from loginActivity.
                            LoginRequest.getInstance().cancel();

                            DkPlatform.getInstance().dkLogout(
                                    loginActivity);
                            StatisticsManager.getInstance().addEvent("23");
                            StatisticsManager.getInstance()
                                    .send(context,
                                            "cp_auto_login_logout");
                            dismissAutoLoginDialog();
                            Intent intent = new Intent(loginActivity,
                                    DKLoginActivity.class);
                            loginActivity.startActivity(intent);
                        }
                    });

                    autoLoginDialog.show();
                }
            }
        });
    }

    /**
     * Posted through the same handler as the show, so a dismiss called right after a show runs
     * after it. It clears allowAutoLogin only if the dialog was actually showing; autoLogin sets
     * the flag to true again at the start of each remembered attempt.
     */
    protected void dismissAutoLoginDialog() {

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
                    allowAutoLogin = false;
                    autoLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses the application context, so it works without any activity, and also clears the current
     * user state.
     */
    public void clearRememberLogin() {
        PrefsUtil
                .getInstance(DkPlatform.getInstance()
                        .getApplicationContext()).putBoolean(
                "dk_remember_login_state", false);
        resetUserState();
    }

    /**
     * Called at the start of every login route and by clearRememberLogin, so a new attempt never
     * begins with the previous user's state.
     */
    public void resetUserState() {
        userManager.clearUserState();
    }

}
