/*
 * Minimal user view exposing uid and session id; AccountInfo implements it.
 */
package com.bridetra.platform.entry;

public interface DkBaseUserInfo {

	String getUid();

	String getSessionId();
}
