/*
 * Passes each PrizeScroller call on to every scroller added to the group. It uses the no-argument
 * base constructor, so its own views and lists stay unset.
 */
package com.bridetra.platform.ui.draw;

import com.bridetra.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PrizeGroupScroller extends PrizeScroller{
	private List scrollers = new ArrayList();
	public PrizeGroupScroller(){
		
	}
	
	@Override
	public void start(){
		for(PrizeScroller s:(List<PrizeScroller>)scrollers){
			s.start();
		}
	}
	
	@Override
	public void setNames(ArrayList names){
		// Each name must be a String. Names are formatted once with StringUtil.formatUserName, and
		// the same formatted list goes to every scroller.
		ArrayList formattedNames = new ArrayList();
		for(String u:(ArrayList<String>)names){
			formattedNames.add(StringUtil.formatUserName(u));
		}
		
		for(PrizeScroller s:(List<PrizeScroller>)scrollers){
			s.setNames(formattedNames);
		}
	}
	
	@Override
	public void stop(){
		for(PrizeScroller s:(List<PrizeScroller>)scrollers){
			s.stop();
		}
	}
	
	public void clearScrollers(){
		// Stops first so that removed scrollers do not keep posting their tasks.
		stop();
		scrollers.clear();
	}
	
	@Override
	public void setBackgrounds(ArrayList backgrounds){
		for(PrizeScroller s:(List<PrizeScroller>)scrollers){
			s.setBackgrounds(backgrounds);
		}
	}
	
	public void addScroller(PrizeScroller scroller){
		scrollers.add(scroller);
	}
}
