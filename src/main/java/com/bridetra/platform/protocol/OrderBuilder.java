/*
 * Builds request bodies as JSON strings from alternating key and value arguments. The specific
 * builders pass fixed key names, with values from the caller, from DkPlatform's context and the
 * device build info, or from LoginManager's current user and session.
 */
package com.bridetra.platform.protocol;

import android.content.Context;
import android.os.Build;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体 (JSON) 的构造
 */
public class OrderBuilder {

	private static OrderBuilder instance = null;

	public static synchronized OrderBuilder getInstance() {
		if (instance == null) {
			instance = new OrderBuilder();
		}
		return instance;
	}

	/**
	 * 依次为字段名与值
	 */
	public String build(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			// Even positions are keys cast to String, odd positions their values; e.g.
			// build("uid", "7", "n", 2) yields {"uid":"7","n":2}. A null value leaves its key out,
			// since JSONObject.put with null removes the name.
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// Rethrows the checked JSONException as unchecked.
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}

	public String buildClientActiveBody() {
		Context context = DkPlatform.getInstance().getApplicationContext();
		return build("packageName", context.getPackageName(), "model", Build.MODEL,
				"osVersion", Build.VERSION.RELEASE);
	}

	public String buildHelpCenterParams() {
		LoginManager login = LoginManager.getInstance();
		// Takes uid and session id from the current login; if either is null, its key is left out
		// of the body.
		return build("uid", login.getUserId(), "sessionId", login.getSessionId());
	}

	public String buildSubmitQuestionParams(String type, String content) {
		LoginManager login = LoginManager.getInstance();
		return build("uid", login.getUserId(), "sessionId", login.getSessionId(),
				"type", type, "content", content);
	}

	public String buildOrderRequest(String userName, String transNo, String channelId,
			String callBackPara, String callBackUrl, String cardNo, String cardPwd,
			String accessToken) {
		return build("userName", userName, "transNo", transNo, "channelId", channelId,
				"callBackPara", callBackPara, "callBackUrl", callBackUrl, "cardNo", cardNo,
				"cardPwd", cardPwd, "accessToken", accessToken);
	}

	public String buildPayTokenRequest(String userName, String transNo, String channelId,
			String callBackPara, String callBackUrl, String cardNo, String cardPwd,
			String accessToken, String productName) {
		return build("userName", userName, "transNo", transNo, "channelId", channelId,
				"callBackPara", callBackPara, "callBackUrl", callBackUrl, "cardNo", cardNo,
				"cardPwd", cardPwd, "accessToken", accessToken, "productName", productName);
	}
}
