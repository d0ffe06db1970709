/*
 * Hosts a WebView page whose address and title hint come from the launching Intent's "url" and
 * "tips" extras. onCreate and onNewIntent store those extras and run initViews, which binds the
 * views, sets the title, and then either shows the error panel when the network is down or loads
 * the page. A progress panel covers the content from each page start until the page finishes. For
 * addresses containing "sdks?id=", it stays up until the page's script calls loadingEnd on the
 * bridge. Links to tel:, mailto: or .apk paths are handed to other apps, and the back key and back
 * buttons step through web history before closing.
 */
package com.bridetra.platform.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class DKPrefectureActivity extends DKBaseActivity{	
	/*布局文件资源*/	
	private LinearLayout progressLayout;
	private FrameLayout contentLayout;
	private LinearLayout errorLayout;
	
	private ImageView closeButton;
	WebView webView = null;	
	String url,tips;
	TextView titleView = null;
	/**
	 * Package-private so FastChargeJSBridge, in the same package, can post view changes to it from
	 * script calls.
	 */
	Handler handler;
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			DKPrefectureActivity.this.finish();
		}
	};
	
	/**
	 * 返回上一页
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps back through web history while any exists and closes the activity only from
			// the first entry, as onKeyDown does for the back key.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	};
	
	/**
	 * 判断url 是否是sdk地址
	 * @param url 地址
	 */
	private boolean isSdkUrl(String url){
		
		boolean isSdkUrl = false;
		
		// Pages matching this keep the progress panel up after loading and end it themselves
		// through the bridge's loadingEnd.
		if(url.contains("sdks?id=")){
			isSdkUrl = true;
		}
		
		return isSdkUrl;
	}
	/**
	 * 初始化视图
	 */
	final void initViews() {
		
		// initViews also runs again from the retry button and from onNewIntent, so each pass
		// rebinds the views and replaces the handler.
		handler = new Handler();	
		ActivityStack.getInstance().addActivity(this);
		progressLayout = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"dk_layout_progress_prefecture"));
		contentLayout = (FrameLayout) findViewById(ResourceUtil.getId(this,
				"bookstore_contentview"));
		
		// The progress panel shows first and hides the content frame until a page reports it has
		// finished.
		showProgress();
				
		titleView = (TextView)findViewById(ResourceUtil.getId(this, "dk_tv_title"));		
		closeButton = (ImageView) findViewById(ResourceUtil.getId(this,
				"dk_payment_iv_close"));	
		webView = (WebView) findViewById(ResourceUtil.getId(this,
				"dk_web_view_prefecture"));
		errorLayout = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"dk_layout_net_error"));		
		webView.getSettings().setJavaScriptEnabled(true);
		closeButton.setOnClickListener(closeListener);
		
		// Expects the tips extra to be set. "专区" selects the formatted game title with the app
		// name, and any other value is appended to a fixed prefix.
		if(tips.equals("专区")){	
			titleView.setText(String.format(
					getString(ResourceUtil.getStringId(this, "dk_prefecture_game_title"))
					,DeviceInfo.getAppName(this)));
		}else{
			titleView.setText("星海"+tips);
		}
		
		ImageView backView = (ImageView) findViewById(ResourceUtil.getId(this, 
				"dk_iv_payment_back"));
		LinearLayout backLayout = (LinearLayout)findViewById(ResourceUtil.getId(this, 
				"dk_layout_payment_back"));
		backView.setOnClickListener(backListener);
		backLayout.setOnClickListener(backListener);	
		
		// With no network the page is not loaded at all, and the retry button re-runs initViews to
		// check again.
		if (!NetworkUtil.isNetworkAvailable()) {
			showErrorView();
		}else{
			loadWebPage();
		}
	}
	private void loadWebPage(){
		
		webView.loadUrl(url);
		errorLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// Exposes loadingEnd to page script under the name DkPrefectureFastChargeJSBridge.
		FastChargeJSBridge fcJSBridge = new FastChargeJSBridge(this);
		webView.addJavascriptInterface(fcJSBridge ,"DkPrefectureFastChargeJSBridge");
		webView.setWebViewClient(new WebViewClient(){
			
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				
				if(!isSdkUrl(url)){
					showContent();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				
				showProgress();
				
				// Only in the "专区" mode does the title track navigation: the starting address
				// keeps the game title, and any other page gets the other-title string resource.
				if(tips.equals("专区")){	
					if (DKPrefectureActivity.this.url.equals(url)) {
						titleView.setText(
								String.format(getString(ResourceUtil.getStringId(DKPrefectureActivity.
										this, "dk_prefecture_game_title"))
										,DeviceInfo.getAppName(DKPrefectureActivity.this)));
					} else {
						titleView.setText(ResourceUtil.getStringId(
								DKPrefectureActivity.this, "dk_prefecture_other_title"));
					}
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			/**
			 * 证书无效的https请求不再加载
			 */
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            handler.cancel();
	        }
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stays empty when the address cannot be parsed as a java.net.URL, so then only
				// the tel: and mailto: prefix checks decide, and an unparsable link without those
				// prefixes is loaded in place.
				String path = "";
				try {
					path = new URL(url).getPath();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				// Ordinary links load inside this WebView. tel: starts a call, mailto: opens a
				// chooser of mail apps, and a path ending in .apk is opened with ACTION_VIEW by
				// whatever app handles it.
				if (!url.startsWith("mailto:") && !url.startsWith("tel:") && !path.endsWith(".apk")) {
					view.loadUrl(url);
				} else {
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
						DKPrefectureActivity.this.startActivity(intent);
					} else if (url.startsWith("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(url));
						DKPrefectureActivity.this.startActivity(Intent.createChooser(intent, ""));
					} else {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						DKPrefectureActivity.this.startActivity(intent);
					}
				}
				// Returning true for every address means the WebView never navigates on its own,
				// and in-place loads happen only through the loadUrl call above.
				return true;
			}

		});
	}
	/**
	 * Shows the error panel within a visible content frame and hides the web view and progress
	 * panel.
	 */
	private void showErrorView() {
		Button errorRetry = (Button) findViewById(ResourceUtil.getId(this, "dk_btn_prefecture_retry"));
		webView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
		errorRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initViews();
			}
		});
	}
	final void showProgress() {
		contentLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
	}
	final void showContent() {
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(ResourceUtil.getLayoutId(this,"dk_user_prefecture_web"));
		url = this.getIntent().getStringExtra("url");
		tips = this.getIntent().getStringExtra("tips");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		ActivityStack.getInstance().removeActivity(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key first walks back through web history, and the default handling runs only
		// when none is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}			
		return result;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		url = intent.getStringExtra("url");
		tips = intent.getStringExtra("tips");
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fills in the platform's application context only while it is still unset, so an existing
		// one is kept.
		if (DkPlatform.getInstance().getApplicationContext() == null) {
			DkPlatform
					.getInstance()
					.setApplicationContext(
							this.getApplicationContext()
									);
		}
	}
}
