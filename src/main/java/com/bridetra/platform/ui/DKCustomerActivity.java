/*
 * Shows a three-tab help centre: common questions, submitting a question and the user's own
 * questions. onCreate inflates the layout and initViews wires the header and sends the help-centre
 * request; RequestListener receives the answer, stores the three question lists on this activity
 * and calls setupPages, or calls showNetworkError, whose retry button sends the request again.
 * HelpPagerAdapter reads pageTitles and pages from these fields, so both must be filled in the
 * same order before the adapter is set. The back key and header back button close the activity
 * unless the common-questions page has a detail open.
 */
package com.bridetra.platform.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.protocol.OrderBuilder;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.ui.fragment.CommonQuestionFragment;
import com.bridetra.platform.ui.fragment.CustomerServiceFragment;
import com.bridetra.platform.ui.fragment.PrivateQuestionFragment;
import com.bridetra.platform.ui.fragment.SubmitQuestionFragment;
import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.page.DKTabPageIndicator;

import java.util.ArrayList;

public class DKCustomerActivity extends FragmentActivity {
	
	FrameLayout networkErrorLayout;
	LinearLayout progressLayout;
	private LinearLayout regionLayout;
	
	ViewPager viewPager = null;
	private DKTabPageIndicator pageIndicator = null;
	private FragmentPagerAdapter pagerAdapter = null;
	private ImageView closeButton;
	
	/**
	 * Index of the selected tab, updated by pageChangeListener; it starts at 0, the first page,
	 * because the listener fires only on changes.
	 */
	int currentPage;
	String[] pageTitles;
	/**
	 * Fragments in tab order, parallel to pageTitles; empty until setupPages runs, which
	 * handleBack uses to know the pages are not built yet.
	 */
	ArrayList pages;
	
	private CustomerServiceFragment currentPageView;
	
	ArrayList commonQuestions;
	ArrayList submitQuestions;
	ArrayList myQuestions;
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			handleBack();
		}
	};
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private void initViews(){
		
		// Registered here and removed again in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		String tabMyQuestion = getString(ResourceUtil.getStringId(this, "dk_customer_my_question"));
		String tabSubmitQuestion = getString(ResourceUtil.getStringId(this, "dk_customer_submit_question"));
		// This order fixes the tab positions: 0 common questions, 1 submit, 2 my questions;
		// setupPages adds the fragments in the same order.
		pageTitles = new String[] { 
				getString(ResourceUtil.getStringId(this, "dk_customer_common_question")),
				tabSubmitQuestion,
				tabMyQuestion
		};
		if (pages==null) {
			pages = new ArrayList();	
		}
		closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "dk_payment_iv_close"));
		closeButton.setOnClickListener(closeListener);
		
		TextView headTitle = (TextView) findViewById(ResourceUtil.getId(this, "dk_tv_title"));
		LinearLayout headBackLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "dk_layout_payment_back"));
		networkErrorLayout = (FrameLayout) findViewById(ResourceUtil.getId(this, "dk_layout_net_work_error"));
		progressLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "dk_layout_progress_customer"));
		regionLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "dk_layout_customer_region"));
		
		headBackLayout.setOnClickListener(backListener);
		headTitle.setText(ResourceUtil.getStringId(this, "dk_customer_center_title"));
		
		requestHelpCenter();
		 
	}
	
	final void showNetworkError(String errorMessage) {
		
		Button tryAgainButton = (Button) findViewById(ResourceUtil.getId(this, "dk_btn_customer_retry"));
		TextView errorTextView = (TextView) findViewById(ResourceUtil.getId(this, "dk_tv_network_error"));
		// A null message keeps the text the layout already holds.
		if (errorMessage != null)
			errorTextView.setText(errorMessage);
		tryAgainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				networkErrorLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				requestHelpCenter();
			}
		});
		// Swaps the loading view for the error view; the retry handler reverses this before
		// sending the request again.
		progressLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);

	}
	
	final void requestHelpCenter(){
		String url ="http://gamesdk.example/gamesdk/helpCenter";
		String requestParam = OrderBuilder.getInstance().buildHelpCenterParams();
		RequestManager.getInstance().sendRequest(url, 60, requestParam, new RequestListener(this));
	}
	
	final void handleBack(){
		
		// Before the answer arrives pages has no fragments, so back simply closes the screen.
		if (pages==null) {
			finish();
		} else if (pages.size()==0) {
			finish();
		} else {
			Object obj = pages.get(currentPage);
			if (obj instanceof CommonQuestionFragment) {
				// On the common-questions tab, back first returns from an open detail to the list
				// and only closes the activity when the list is showing.
				if (((CommonQuestionFragment) obj).isDetailShown()) {
					((CommonQuestionFragment) obj).showQuestionList();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}
	
	final void setupPages() {
		
		viewPager = (ViewPager) findViewById(ResourceUtil.getId(this, "dk_customer_touch_page"));
		pageIndicator = (DKTabPageIndicator) findViewById(ResourceUtil.getId(this, "dk_customer_page_indicator"));
		
		currentPageView = new CommonQuestionFragment(this, commonQuestions);
		pages.add(currentPageView);
		
		currentPageView = new SubmitQuestionFragment(this, submitQuestions);
		pages.add(currentPageView);
		
		currentPageView = new PrivateQuestionFragment(this, myQuestions);
		pages.add(currentPageView);
		// The private-questions page's submit button moves the pager to index 1, the submit tab.
		if(currentPageView instanceof PrivateQuestionFragment){
			((PrivateQuestionFragment)currentPageView).submitClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(1);
				}
			};
			
		}
		// Set only after pages holds all three fragments, since the adapter reads them by
		// position.
		pagerAdapter = new HelpPagerAdapter(this, getSupportFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(pageChangeListener);
		// The loading view is hidden and the tabs and content shown once the pages exist.
		progressLayout.setVisibility(View.GONE);
		regionLayout.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
	}
	

	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
			currentPage = position;
			
			DeviceInfo.getPackageInfo(DKCustomerActivity.this);
			// 客服中心埋点
			if (position == 2) {
				com.bridetra.platform.statistics.StatisticsManager.getInstance().addEvent("18");
				com.bridetra.platform.statistics.StatisticsManager.getInstance().send(DKCustomerActivity.this , "cp_private_statistic");
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are built anew from the help-centre answer, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(ResourceUtil.getLayoutId(this, "dk_user_customer_center"));
		initViews();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// The back key is consumed here so it goes through handleBack instead of the default
		// finish.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Keeps the soft keyboard hidden each time the screen becomes visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
}
