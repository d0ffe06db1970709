/*
 * Cycles a winner's name and background inside a container view using two self-reposting tasks on
 * a Handler: the background changes every 500 ms and the name every 2000 ms. start shows the
 * container and posts both tasks, and stop removes them.
 */
package com.bridetra.platform.ui.draw;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

public class PrizeScroller {
	private ViewGroup container;
	private Context context;
	/**
	 * Created with the object, so the tasks run on the looper of the constructing thread.
	 */
	Handler handler = new Handler();
	ArrayList names;
	ArrayList backgrounds;
	int nameIndex;
	int backgroundIndex;
	TextView nameView;
	TextView winnerView;
	
	protected PrizeScroller(){}
	
	public PrizeScroller(ViewGroup pContainer,Context pContext){
		names = new ArrayList();
		backgrounds = new ArrayList();
		context = pContext;
		container = pContainer;
		nameView = (TextView) container.findViewById(ResourceUtil.getId(context, "dk_draw_prize_name_text_username"));
		winnerView = (TextView) container.findViewById(ResourceUtil.getId(context, "dk_draw_winner_bg_username"));
	}
	
	Runnable backgroundTask = new Runnable() {
		@Override
		public void run() {
			// The index wraps by modulo, so with 3 backgrounds the counter 0,1,2,3 shows entries
			// 0,1,2,0. An empty list makes the modulo divide by zero, so backgrounds must be set
			// before start; each entry is a drawable resource id.
			int bg = (Integer)(backgrounds.get(backgroundIndex++%backgrounds.size()));
			winnerView.setBackgroundResource(bg);
			handler.postDelayed(backgroundTask, 500);
		}
	};
	
	Runnable nameTask = new Runnable() {
		@Override
		public void run() {
			String name = (String)(names.get(nameIndex++%names.size()));
			nameView.setText(name);
			handler.postDelayed(nameTask,2000);
		}
	};
	
	private void postBackgroundTask(){
		handler.post(backgroundTask);
	}
	
	private void postNameTask(){
		handler.post(nameTask);
	}
	
	private void showContainer(){
		container.setVisibility(View.VISIBLE);
	}
	
	public void start(){
		showContainer();
		postBackgroundTask();
		postNameTask();
	}

	/**
	 * Removes both repeating tasks, so the views stop changing.
	 */
	public void stop(){
		handler.removeCallbacks(backgroundTask);
		handler.removeCallbacks(nameTask);
	}

	public void setNames(ArrayList names){
		this.names = names;
		// Resetting the index makes the next tick show the first name.
		nameIndex = 0;
	}
	
	public void setBackgrounds(ArrayList backgrounds){
		this.backgrounds = backgrounds;
		backgroundIndex = 0;
	}
}
