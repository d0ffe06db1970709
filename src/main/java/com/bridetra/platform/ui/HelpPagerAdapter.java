/*
 * Pager adapter that serves DKCustomerActivity's fragments by position: the tab count comes from
 * pageTitles, three entries, and each item from pages, so pages must hold a fragment for every
 * title before it is used.
 */
package com.bridetra.platform.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HelpPagerAdapter extends FragmentPagerAdapter {

	final DKCustomerActivity activity;
	
	public HelpPagerAdapter(DKCustomerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.pageTitles[position % activity.pageTitles.length];
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.pages.get(position);
	}

}
