/*
 * Result of a login request, delivered on the main thread through LoginRequest.
 */
package com.bridetra.platform.request;

public interface LoginCallback {

	void onSuccess(int type, Object result);

	void onFailure(int type, int statusCode, String msg);
}
