/*
 * Every lookup resolves a name and resource type in the calling app's own package through
 * Resources.getIdentifier, so the SDK's layouts, ids and strings must exist under these names in
 * the host app.
 */
package com.bridetra.platform.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtil {

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/**
	 * 颜色值 (不是 id)
	 */
	public static int getColor(Context context, String name) {
		// An unknown color name gives id 0, which makes getColor throw
		// Resources.NotFoundException.
		return context.getResources().getColor(getIdentifier(context, name, "color"));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 for an unknown name, and callers receive that 0 unchanged.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
