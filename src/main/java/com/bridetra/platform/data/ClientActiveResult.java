/*
 * Parses the client activation reply: six strings read beside the common status code and info,
 * each null when its key is absent, so every getter may return null. RequestManager creates this
 * class for request type 100, and the values are stored without being checked or combined.
 */
package com.bridetra.platform.data;

import com.bridetra.platform.model.ResultData;

import org.json.JSONObject;

/**
 * 客户端激活应答
 */
public class ClientActiveResult extends ResultData {

	private String cmcc;
	private String cucc;
	private String ctcc;
	private String all;
	private String strategy;
	private String format;

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		cmcc = json.optString("cmcc", null);
		cucc = json.optString("cucc", null);
		ctcc = json.optString("ctcc", null);
		all = json.optString("all", null);
		strategy = json.optString("strategy", null);
		format = json.optString("format", null);
	}

	public String getCmcc() {
		return cmcc;
	}

	public String getCucc() {
		return cucc;
	}

	public String getCtcc() {
		return ctcc;
	}

	public String getAll() {
		return all;
	}

	public String getStrategy() {
		return strategy;
	}

	public String getFormat() {
		return format;
	}
}
