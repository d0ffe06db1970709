/*
 * Holds the screen orientation the game asked for, starting at portrait (1); landscape is 0, and
 * any other int is stored unchanged.
 */
package com.bridetra.platform;

/**
 * 游戏设置: 屏幕方向 (取 Android 的取值)
 */
public class DkPlatformSettings {

	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	private int mOrient = SCREEN_ORIENTATION_PORTRAIT;

	public int getmOrient() {
		return mOrient;
	}

	public void setmOrient(int orient) {
		this.mOrient = orient;
	}
}
