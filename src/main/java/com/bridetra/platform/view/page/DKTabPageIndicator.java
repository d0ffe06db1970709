/*
 * Tab strip for a ViewPager. setViewPager builds one equally wide tab per adapter page, a tap
 * moves the pager to that page, and page changes recolor the tabs. The indicator registers itself
 * as the pager's page listener, so other code must pass its own listener through
 * setOnPageChangeListener here; that listener receives every event forwarded.
 */
package com.bridetra.platform.view.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.ui.payment2.DimensionUtil;

/**
 * 页签指示器：每页一个标签，点击切换页面，并标记当前页
 */
public class DKTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xff0066cc;
	private static final int COLOR_NORMAL = 0xff333333;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public DKTabPageIndicator(Context context) {
		super(context);
	}

	public DKTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		removeAllViews();
		// The pager needs its adapter before this call; a null adapter throws on getCount.
		PagerAdapter adapter = pager.getAdapter();
		int padding = DimensionUtil.dipToPx(getContext(), 10);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly: three tabs take a third each.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Replaces whatever page listener the pager held before.
		pager.setOnPageChangeListener(this);
		// Highlights the first tab regardless of the pager's current page.
		selectTab(0);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Assumes every child is a tab added by setViewPager.
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
