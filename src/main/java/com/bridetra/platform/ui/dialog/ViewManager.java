/*
 * Holds one shared LoadingDialog, along with a tag and a shown flag that callers set and read.
 */
package com.bridetra.platform.ui.dialog;

import android.content.Context;
import android.os.Handler;

import com.bridetra.platform.view.LoadingDialog;

/**
 * 管理ui效果
 */
public class ViewManager {
	/**
	 * Changed only through setShown; nothing here updates it when the dialog appears or closes.
	 */
	private boolean shown = false;
	private Handler handler = new Handler();
	/**
	 * Static, so the tag from the latest createView is seen by every caller.
	 */
	private static String tag;
	private LoadingDialog view;	
	private Context context;

	private ViewManager(Context pContext){
		this.context = pContext;
	}
	/**
	 * The context from the first call is kept, and later contexts are ignored.
	 */
	public static synchronized ViewManager getInstance(Context pContext){
		if(instance == null){
			instance = new ViewManager(pContext);
		}
		return instance;
	}
	
	/**
	 * Replaces any previous view, and the new dialog receives this manager.
	 */
	public LoadingDialog createView(Context ctx,String tag){		
		view = new LoadingDialog(ctx,this);
		ViewManager.tag = tag;
		return view;
	}
	
	public void setShown(boolean shown){
		this.shown = shown;
	}
	
	public boolean isShown(){
		return shown;
	}
	
	public LoadingDialog getView(){
		return view;
	}
	public void clearView(){
		view = null;
	}
	
	public String getTag(){
		return ViewManager.tag;
	}

	public static ViewManager instance;
}
