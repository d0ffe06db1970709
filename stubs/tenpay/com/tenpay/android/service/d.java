/*
 * Stand-in for the Tenpay payment service, which is billing and not part of this project.
 * It acts as the installed service and answers every payment as unpaid ("fail"); only a
 * test's own call to setPaid(true) makes it answer "success".
 */
package com.tenpay.android.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

	private static boolean paid = false;
	private final Activity activity;

	public d(Activity activity) {
		this.activity = activity;
	}

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void a() {
	}

	public boolean b() {
		return true;
	}

	public void c() {
		Toast.makeText(activity, "Tenpay service is not installed", Toast.LENGTH_SHORT).show();
	}

	public void a(HashMap params, Handler handler) {
		JSONObject result = new JSONObject();
		try {
			result.put("statusCode", paid ? 0 : 1);
			result.put("info", paid ? "success" : "fail");
			result.put("result", String.valueOf(params.get("token_id")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Message message = handler.obtainMessage();
		message.obj = result.toString();
		handler.sendMessage(message);
	}
}
