/*
 * Queues rotation angles from draw results and plays them one at a time on a view.
 */
package com.bridetra.platform.ui.draw;

import android.view.View;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.Random;

public class SpinAnimator {
	private int currentAngle;
	private View view;
	private int[] stopAngles = {540,5460,6180,10020};
	private RotateAnimation animation;
	private ArrayList angleList = new ArrayList();
	
	public void clearAngles(){
		angleList.clear();
	}
	
	public void setCurrentAngle(int pPosition){
		currentAngle = pPosition;
	}
	
	public void setView(View pView){
		view = pView;
	}

	/**
	 * Appends to the queue without clearing it. A "0" entry queues one of four preset angles at
	 * random, and any other entry queues 3600 (ten full turns) and adds its number to
	 * currentAngle. For ["0","45"], the queue gets a preset and then 3600, and currentAngle
	 * becomes 45.
	 */
	public void setAngles(ArrayList result){
		currentAngle = 0;
		for(String angleStr: (ArrayList<String>)result){
			if("0".equals(angleStr)){
				int angleIndex = new Random().nextInt(4);
				angleList.add(stopAngles[angleIndex]);
			}else{
				angleList.add(360*10);
				currentAngle = currentAngle + Integer.valueOf(angleStr);
			}
		}
	}

	/**
	 * Needs a non-empty queue. It animates from 0 to the head angle about the view's center over
	 * 500 ms, keeps the end pose, then drops the head.
	 */
	public void rotate(){
		int angle = (Integer)angleList.get(0);
		animation = new RotateAnimation(0, angle ,
			view.getWidth()/2, view.getHeight()/2);  
		animation.setDuration(500);  
		animation.setFillAfter(true);  
		animation.setFillBefore(true);  
		view.startAnimation(animation); 
		angleList.remove(0);
	}
	
	public int getAngleCount(){
		return angleList.size();
	}

	public int getCurrentAngle(){
		return currentAngle;
	}
}
