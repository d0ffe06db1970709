/*
 * Singleton registry of the SDK's open activities; each screen adds itself in onCreate and removes
 * itself in onDestroy.
 */
package com.bridetra.platform.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * SDK 打开的页面, closeAll 全部关闭
 */
public class ActivityStack {

	private static ActivityStack instance = null;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adding an activity twice keeps one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void closeAll() {
		// Iterating a copy after clearing means removals made while activities finish never touch
		// the list being walked.
		ArrayList<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			activity.finish();
		}
	}
}
