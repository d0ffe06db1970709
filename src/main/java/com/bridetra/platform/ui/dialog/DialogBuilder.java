/*
 * Builds BlockingDialogs from one shared builder. configure stores the activity, both layout names
 * and a theme, and createDialog uses them to make a new dialog on each call. The layout is chosen
 * from the orientation in the platform's game settings.
 */
package com.bridetra.platform.ui.dialog;

import android.app.Activity;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.util.ResourceUtil;

public class DialogBuilder {
	private static DialogBuilder instance;	
	private static Activity activity;
	private BlockingDialog dialog;
	private String portraitLayout;
	private String landscapeLayout;	
	private int theme;
	
	private DialogBuilder(){
		
	}
	
	/**
	 * Each call overwrites the previous settings, because the instance and the activity are shared
	 * by all callers.
	 */
	public static synchronized DialogBuilder configure(Activity aAct, 
			String pLayout,String lLayout,int aTheme){
		if(instance == null){
			instance = new DialogBuilder();
		}
		instance.portraitLayout = pLayout;
		instance.landscapeLayout = lLayout;
		activity = aAct;
		instance.theme = aTheme;
		return instance;
	}
	public BlockingDialog createDialog(){
		// A theme of -1 means the Dialog default theme is used.
		if (theme != -1) {
			dialog = new BlockingDialog(activity, theme);
		} else {
			dialog = new BlockingDialog(activity);
		}
		dialog.setCanceledOnTouchOutside(false);
		
		
		// With an orientation that is neither portrait nor landscape, no content view is set.
		if (DkPlatform.getInstance().getGameSettings().getmOrient() == 
				DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT) {
			dialog.setContentView(ResourceUtil.getLayoutId(activity, portraitLayout));
		} else if (DkPlatform.getInstance().getGameSettings().getmOrient() == 
				DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE){
			dialog.setContentView(ResourceUtil.getLayoutId(activity, landscapeLayout));
		}

		
		return dialog;
	}
}
