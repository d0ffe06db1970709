/*
 * A process-wide, synchronized tap debouncer.
 */
package com.bridetra.platform.util;

import android.os.SystemClock;

public class ClickUtil {

	private static final long INTERVAL = 500;
	/**
	 * Starting at -500 means the first call is never fast, because elapsed time is at least 0.
	 */
	private static long lastClickTime = -INTERVAL;

	/**
	 * 距上次调用不足 500 毫秒为连击
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = now - lastClickTime < INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
