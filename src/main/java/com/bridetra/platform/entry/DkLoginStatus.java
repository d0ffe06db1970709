/*
 * Answer of UserManagerImpl.getLoginStatus for a given user id.
 */
package com.bridetra.platform.entry;

public enum DkLoginStatus {
	AccountLogin, NotLogin
}
