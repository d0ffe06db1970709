/*
 * Drives a prize-draw dialog through one shared instance. A SpinAnimator rotates the circle view
 * by queued angles, and a PrizeGroupScroller cycles winner names and backgrounds across the
 * registered scrollers. Callers get the instance, pass the dialog to setCircleBackground, queue
 * angles with setSpinAngles, and call spin once per queued angle while getSpinCount is above zero.
 */
package com.bridetra.platform.ui.draw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

public class DrawManager {
	public static DrawManager instance = new DrawManager();
	
	private Dialog dialog;
	private Context context;
	private SpinAnimator spinner = new SpinAnimator();
	private PrizeGroupScroller prizeScroller = new PrizeGroupScroller();
	
	private DrawManager(){
	}
	
	/**
	 * Every call rebinds the context and resets the spin angle to 0.
	 */
	public static DrawManager getInstance(Activity activity){
		instance.context = activity;
		instance.setSpinPosition(0);
		return instance;
	}
	
	/**
	 * Needs setCircleBackground to have stored a dialog first.
	 */
	public void show(){
		dialog.show();
	}

	public void setSpinPosition(int pPosition){
		spinner.setCurrentAngle(pPosition);
	}

	/**
	 * type picks the circle drawable. 100, 200, 300, 400 and 500 each map to their own image, and
	 * any other value, such as 0, falls back to the 200 image. The circle then becomes the view
	 * the spinner rotates.
	 */
	public void setCircleBackground(Dialog dialog,int type){
		this.dialog = dialog;

		View circle = this.dialog.findViewById(ResourceUtil.getId(context,"dk_circle"));
		if(type == 100){
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_100"));
		}else if(type == 200){
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_200"));
		}else if(type == 300){
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_300"));
		}else if(type == 400){
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_400"));
		}else if(type == 500){
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_500"));
		}else{						
			circle.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_draw_circle_200"));
		}	
		
		setSpinView(circle);
	}
	
	public void setSpinView(View pView){
		spinner.setView(pView);
	}

	/**
	 * Scrollers accumulate in the group until clearPrizes, which stops them, and startScrolling
	 * starts all of them.
	 */
	public void addScroller(PrizeScroller pScroller){
		prizeScroller.addScroller(pScroller);
	}
	
	public void setSpinAngles(ArrayList result){
		spinner.setAngles(result);
	}

	/**
	 * Stops the scrollers before closing so their repeating tasks end.
	 */
	public void dismiss(){
		prizeScroller.stop();
		dialog.dismiss();
	}
	
	public void setPrizeNames(ArrayList names){
		prizeScroller.setNames(names);
	}
	
	public void startScrolling(){
		prizeScroller.start();
	}
	
	public void setPrizeBackgrounds(ArrayList backgrounds){
		prizeScroller.setBackgrounds(backgrounds);
	}
	
	public void clearPrizes(){
		prizeScroller.clearScrollers();
	}
	
	public void spin(){
		spinner.rotate();
	}
	
	public int getSpinCount(){
		return spinner.getAngleCount();
	}
	
	public int getSpinAngle(){
		return spinner.getCurrentAngle();
	}
	
	public void clearSpinAngles(){
		spinner.clearAngles();
	}
}
