/*
 * Masks user names for display: "alice" becomes "a***e".
 */
package com.bridetra.platform.util;

public class StringUtil {

	/**
	 * 保留首尾字符, 中间为 ***; 两个字符及以下不变
	 */
	public static String formatUserName(String name) {
		if (name == null || name.length() <= 2) {
			return name;
		}
		return name.charAt(0) + "***" + name.charAt(name.length() - 1);
	}
}
