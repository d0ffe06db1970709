/*
 * Parses a login or session reply into account fields on top of the common status code and info,
 * and implements DkBaseUserInfo. UserManagerImpl writes these fields back as JSON and rebuilds the
 * object through this same parse.
 */
package com.bridetra.platform.account;

import com.bridetra.platform.data.SuspensionItem;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.model.ResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 登录应答: 账户信息与悬浮菜单项
 */
public class AccountInfo extends ResultData implements DkBaseUserInfo {

	private String uid;
	private String sessionId;
	private String userName;
	private String token;
	private int loginType;
	private String bindPhone;
	private ArrayList suspensionItems = new ArrayList();

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		// Absent string keys become null rather than empty; an absent loginType becomes 1.
		uid = json.optString("uid", null);
		sessionId = json.optString("sessionId", null);
		userName = json.optString("userName", null);
		token = json.optString("token", null);
		loginType = json.optInt("loginType", 1);
		bindPhone = json.optString("bindPhone", null);
		JSONArray items = json.optJSONArray("suspensionItems");
		// With no suspensionItems array the list stays empty; titles default to empty strings and
		// urls to null. saveUser stores no items, so accounts read back from preferences have
		// none.
		for (int i = 0; items != null && i < items.length(); i++) {
			SuspensionItem item = new SuspensionItem();
			item.setTitle(items.optJSONObject(i).optString("title"));
			item.setUrl(items.optJSONObject(i).optString("url", null));
			suspensionItems.add(item);
		}
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public ArrayList getSuspensionItems() {
		return suspensionItems;
	}
}
