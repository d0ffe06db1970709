/*
 * Parses tokenId from a reply, null when absent; RequestManager creates it for request types 32
 * and 42.
 */
package com.bridetra.platform.entity;

import com.bridetra.platform.model.ResultData;

import org.json.JSONObject;

/**
 * 支付订单的 tokenId
 */
public class TokenResult extends ResultData {

	private String tokenId;

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		tokenId = json.optString("tokenId", null);
	}

	public String getTokenId() {
		return tokenId;
	}
}
