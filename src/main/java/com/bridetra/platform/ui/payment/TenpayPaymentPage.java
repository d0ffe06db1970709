/*
 * Runs a Tenpay payment. startTenpayPay, called directly, from the list's confirm button or from a
 * retry dialog, submits an order-and-token request. onNetResponse hands the returned token to the
 * Tenpay service together with the page's handler, and handleResult reads the JSON result message
 * and reports success or failure to the payment center. The service object created in
 * startTenpayPay is reused in onNetResponse, so a response must follow a start call on the same
 * page.
 */
package com.bridetra.platform.ui.payment;

import android.app.Activity;
import android.os.Message;

import com.bridetra.platform.entity.TokenResult;
import com.bridetra.platform.login.LoginManager;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;
import com.bridetra.platform.ui.DKPaymentCenterActivity;
import com.bridetra.platform.ui.dialog.ViewManager;
import com.bridetra.platform.ui.model.Question;
import com.bridetra.platform.util.PrefsUtil;
import com.bridetra.platform.util.ResourceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财付通支付
 */
public class TenpayPaymentPage extends BasePaymentPage {
	/**
	 * 财付通直充
	 */
	private com.tenpay.android.service.d tenpayService = null;

	/**
	 * 构造器
	 * 
	 * @param activity
	 */
	public TenpayPaymentPage(Activity activity) {
		super(activity);
	}
	
	/**
	 * 财付通直充
	 */
	public void startTenpayPay() {
		// Nothing happens while the ViewManager reports a view as shown.
		if (!ViewManager.getInstance(activity).isShown()) {
			tenpayService = new com.tenpay.android.service.d(activity);
			tenpayService.a();// 初始化数据
			// A fresh service instance is built on each start; when b() returns false, only c()
			// runs and no order is sent.
			if (!tenpayService.b()) {
				tenpayService.c();// 缺少必要程序时的提示
			} else {
				// A stored pay state of "1" blocks a new order and shows the lock dialog instead,
				// titled according to whether this is the first attempt.
				if (isPaid()) {
					//锁定状态
					String title = firstAttempt ? activity
							.getString(ResourceUtil.getStringId(activity,
									"dk_tip_payment_fail")) : activity
							.getString(ResourceUtil.getStringId(activity,
									"dk_dialog_string_next_title"));
					payTipDialog.createConfirmDialog(true, title, activity.getString(ResourceUtil.getStringId(activity,
							"dk_tip_lock_pay_info")), null);
				} else {
					// 正常状态
					// 提示用户
					payTipDialog.showLoading(activity.getString(ResourceUtil
							.getStringId(activity, "dk_tip_progress_pay_info")), false);
					// First attempts send payAmount in both the transaction and callback-URL
					// positions, with "2" as channel id when a token is held and "1" otherwise.
					if (firstAttempt) {// 首次尝试，提交订单信息
						if (hasToken()) {// 含有tokenId
							submitTenpayOrder(activity, LoginManager.getInstance().getUserName(),
									payAmount, "2", LoginManager.getInstance().getSessionId(), payAmount,
									String.valueOf(102),
									activity.getString(ResourceUtil.getStringId(
											activity,
											"dk_kubi_recharge_desc")));
						} else {// 无tokenId

							submitTenpayOrder(activity, LoginManager.getInstance().getUserName(),
									payAmount, "1", LoginManager.getInstance().getSessionId(), payAmount,
									String.valueOf(102),
									activity.getString(ResourceUtil.getStringId(
											activity,
											"dk_kubi_recharge_desc")));
						}
					} else {
						// 获取列表项选择
						int selectedIndex = paymentListView.getSelectedIndex();
						// Later attempts send "0" for channel and transaction and put the list's
						// selected index where payAmount went; paymentListView must already exist
						// from showPayList.
						submitTenpayOrder(activity, LoginManager.getInstance().getUserName(), "0", "0",
								LoginManager.getInstance().getSessionId(), String.valueOf(selectedIndex),
								String.valueOf(102),
								activity.getString(ResourceUtil.getStringId(activity,
										"dk_kubi_recharge_desc")));
					}
				}
			}
		}
	}

	@Override
	public void onNetError(int type, int taskId, int statusCode, String message) {
		payTipDialog.dismissLoading();
		String failTitle = firstAttempt ? activity.getString(ResourceUtil.getStringId(
				activity, "dk_tip_payment_fail")) : activity
				.getString(ResourceUtil.getStringId(activity,
						"dk_dialog_string_next_title"));
		// The title depends on firstAttempt, and each status code picks its own message; codes not
		// listed share the token-failure text used for 1088.
		switch (statusCode) {
		case 504:
			String tip = String
					.format(activity.getString(ResourceUtil.getStringId(activity,
							"dk_tip_payment_network_time_out")), "");
			payTipDialog.createConfirmDialog(false, failTitle, tip, null);
			break;
		case 1001:
			// 检查网络连接情况
			if (!NetworkUtil.isNetworkAvailable()) {
				String tipNoNetwork = activity.getString(ResourceUtil.getStringId(
						activity, "dk_tip_payment_network_error"));
				String btnText = firstAttempt ? activity.getString(ResourceUtil
						.getStringId(activity, "dk_btn_string_repay"))
						: activity.getString(ResourceUtil.getStringId(activity,
								"dk_dialog_string_next_left"));

				payTipDialog.showNetworkErrorDialog(failTitle, tipNoNetwork,
						btnText);
				payTipDialog.confirmCallback = new PayTipRetryCallback(this);
			} else {
				// 其他原因导致提交异常
				payTipDialog.createConfirmDialog(false, failTitle, message,
						null);
			}
			break;
		case 1004:
			payTipDialog.showSessionInvalid();
			break;
		case 1088:
			payTipDialog.createConfirmDialog(false, failTitle,
					activity.getString(ResourceUtil.getStringId(activity,
							"dk_tokenid_failed")), null);
			break;
		default:
			payTipDialog.createConfirmDialog(false, failTitle, activity
					.getString(ResourceUtil.getStringId(activity, "dk_tokenid_failed")),
					null);
			break;
		}
	}

	@Override
	public void onNetResponse(int type, ResultData data, int taskId) {
		// The cast requires the response to be a TokenResult. The token is put in the parameter
		// map along with the caller class name and the bargainor id from resources.
		String tokenId = ((TokenResult) data).getTokenId();
		// 财付通直接支付
		HashMap token_params = new HashMap();
		token_params.put("token_id", tokenId);
		token_params.put("caller", DKPaymentCenterActivity.class.getName());
		token_params.put("bargainor_id",
				activity.getString(ResourceUtil.getStringId(activity,
						"dk_ten_bargainor_id")));
		// 支付完成后，使用handler回调
		tenpayService.a(token_params, handler);
		// 标识支付状态
		PrefsUtil.getInstance(paymentCenter).putString(
				"pay_state", "1");

	}

	@Override
	public void onDownloadProgress(long current, long total, int taskId) {

	}

	/**
	 * 提交订单
	 */
	public void submitTenpayOrder(Activity act, String userName,
			String channelid, String transNo, String access_token,
			String callBackUrl, String callBackPara, String productName) {
		String body = OrderBuilder.getInstance()
				.buildPayTokenRequest(userName, transNo, channelid, callBackPara,
						callBackUrl, "", "", access_token, productName);
		// Sent with this page as callback, so results come back through onNetResponse or
		// onNetError.
		RequestManager.getInstance().sendRequest(
				"http://gamesdk.platform.example/gamesdk/payOrderAndToken", 42,
				body, this);
	}

	@Override
	public void handleResult(Message msg) {
		payTipDialog.dismissLoading();
		String result = (String) msg.obj;
		String info = null;
		JSONObject object;
		try {
			// If result is not valid JSON or lacks a field, the exception is printed and info
			// stays null, so the payment is reported as failed.
			object = new JSONObject(result);
			object.getInt("statusCode");
			info = object.getString("info");
			object.getString("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Both outcomes ask the payment center to finish the activity; only an info value of
		// exactly "success" counts as paid.
		if ("success".equals(info)) {
			notifyPayResult(true, true);
		} else {
			notifyPayResult(false, true);
		}
	}
	
	@Override
	public void onDownloadStateChanged(NetCallback.ResultCallback state, int taskId) {
	}

	/**
	 * 财付通支付
	 */
	public void startPayment(Question question) {
		// First attempts start paying at once; otherwise the question's replies go to showPayList
		// with 102 as maxItems, and its confirm button starts the payment.
		if (firstAttempt) {
			startTenpayPay();
		} else {
			String payTitle = activity.getString(ResourceUtil.getStringId(activity,
					"dk_ten_card"));
			itemClickListener = new ServicePayClickListener(this);
			showPayList(102, payTitle,
					question.getReplies());
		}
	}
}
