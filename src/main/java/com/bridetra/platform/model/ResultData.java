/*
 * Base for parsed replies; subclasses call super.parse, then read their own keys. A missing
 * statusCode becomes 1000, so it never reads as success (0).
 */
package com.bridetra.platform.model;

import org.json.JSONObject;

/**
 * 服务器应答的公共部分: statusCode (0 为成功) 与 info
 */
public class ResultData {

	private int statusCode;
	private String info;

	/**
	 * 子类读取各自的字段
	 */
	public void parse(JSONObject json) {
		statusCode = json.optInt("statusCode", 1000);
		info = json.optString("info", "");
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getInfo() {
		return info;
	}
}
