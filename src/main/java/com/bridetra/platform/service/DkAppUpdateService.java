/*
 * Downloads an update APK in the background and reports progress and the outcome through
 * status-bar notifications that all share id 0, so each new one replaces the last. onStartCommand
 * either cancels a running download, or shows an install notification at once when the APK is
 * already saved, or else posts a progress notification and starts the download through
 * RequestManager with this service as callback. onDownloadProgress redraws the progress view, and
 * onDownloadStateChanged hands the final state to the handler, which posts the completed or failed
 * notification and stops the service.
 */
package com.bridetra.platform.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.io.File;

/**
 * 在线更新
 */
public class DkAppUpdateService extends Service implements NetCallback {
	
	private String downloadUrl;
	private String apkVersion;
	/**
	 * Task id returned by RequestManager.download; a later cancel intent reaches this same running
	 * instance, so the id stored here is the one passed to cancelDownload.
	 */
	private int downloadTaskId;
	Context context;
	
	NotificationManager notificationManager = null;
	private Notification notification = null;
	private RemoteViews remoteViews;
	PendingIntent contentIntent = null;
	
	private int PROGRESS_MAX = 100;
	private int PROGRESS_CURRENT = 0;
	/**
	 * Last whole percentage drawn; onDownloadProgress only redraws when the new value is higher,
	 * so the notification is refreshed at most about a hundred times per download.
	 */
	private int lastProgress = 0;
	
	private boolean cancelable = false;//是否取消更新
	
	 String appTitle;
	 String apkPath;
	
	/**
	 * Created on the main thread along with the service, so the final notification and stopSelf
	 * run there rather than on the thread that reports the download state. what 0 posts the
	 * install notification and what 1 the failure notification, and either way the service stops.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Notification downNotification = new Notification();
			switch (msg.what) {
			case 0:
					// 下载完成
					downNotification.icon = android.R.drawable.stat_sys_download_done;
					downNotification.when = System.currentTimeMillis();
					downNotification.tickerText = context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_complete")); 
					// Tapping the completed notification opens the saved APK with the
					// package-archive MIME type; apkPath was set by onStartCommand before the
					// download began.
					Uri uri = Uri.fromFile(new File(apkPath));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,"application/vnd.android.package-archive");
					contentIntent = PendingIntent.getActivity(context, 0,intent, 0);
					downNotification.setLatestEventInfo(context, appTitle, context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_complete_toinstall")), contentIntent);
					// 通过通知管理器，发通知
					notificationManager.notify(0, downNotification);
				break;
			case 1:
					// 下载失败
					downNotification.icon = android.R.drawable.stat_sys_download_done;
					downNotification.when = System.currentTimeMillis();
					downNotification.tickerText= context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_failure")); 
					// The failure notification has no tap action, and the service stops right
					// after, so a retry means starting it again.
					downNotification.setLatestEventInfo(DkAppUpdateService.this, appTitle, context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_failure_retry")), null);
					notificationManager.notify(0, downNotification);
				break;
			default:
				break;
			}
			stopSelf();
		}
	};

	private RemoteViews getContentView() {
		
		if (remoteViews!=null) {
			return remoteViews;
		}
		
	   return	buildRemoteViews(ResourceUtil.getLayoutId(context, "dk_status_bar_ongoing_event_progress_bar"));
	}
	
	private RemoteViews buildRemoteViews(int layoutId) {
		
		String contentTitle = appTitle + (this.context.getString(ResourceUtil.getStringId(context, "dk_click_cancel_update_download")));
		RemoteViews remoteViews = new RemoteViews(getPackageName(),layoutId);
		remoteViews.setImageViewResource(ResourceUtil.getId(this, "dk_status_bar_appIcon"),ResourceUtil.getDrawableId(context, "dk_stat_sys_download"));
		remoteViews.setViewVisibility(ResourceUtil.getId(context, "dk_status_bar_appIcon"), View.VISIBLE);
		remoteViews.setTextViewText(ResourceUtil.getId(context, "dk_status_bar_title"),contentTitle);
		
		// indeterminate is fixed at false and PROGRESS_MAX is 100, so the else branch always runs;
		// at start PROGRESS_CURRENT is 0 and the text reads 0%.
		boolean indeterminate = false;
		if (PROGRESS_MAX == 0 && !indeterminate) {
			remoteViews.setViewVisibility(ResourceUtil.getId(context, "dk_status_bar_progress_bar"),View.GONE);
			remoteViews.setViewVisibility(ResourceUtil.getId(context, "dk_status_bar_progress_text"),View.GONE);
		} else {
			remoteViews.setProgressBar(ResourceUtil.getId(context, "dk_status_bar_progress_bar"), PROGRESS_MAX,PROGRESS_CURRENT, indeterminate);
			remoteViews.setTextViewText(ResourceUtil.getId(context, "dk_status_bar_progress_text"),formatPercent(PROGRESS_MAX, PROGRESS_CURRENT));
			remoteViews.setViewVisibility(ResourceUtil.getId(context, "dk_status_bar_progress_text"),View.VISIBLE);
		}
		return remoteViews;
	}

	/**
	 * Integer percentage of progress over max, or an empty string when max is zero or negative.
	 * Example: max 200, progress 50 gives 50*100/200 = 25, so "25%".
	 */
	private String formatPercent(long max, long progress) {
		if (max <= 0) {
			return "";
		} else {
			return progress*100 / max + "%";
		}
	}
	
	@Override
	public void onDownloadProgress(long currentDownload, long totalDownload, int nUserData) {
		
		// Float division keeps the fraction before the cast truncates it: 37 of 200 bytes gives
		// 0.185*100 = 18.5, stored as 18. The text below is computed separately by formatPercent
		// from the raw byte counts.
		int progress = (int)(((float)currentDownload/(float)totalDownload)*100);
		if (progress - lastProgress>0) {
			lastProgress = progress;
			notification.contentView.setProgressBar(ResourceUtil.getId(context, "dk_status_bar_progress_bar"), 100, progress, false);
			notification.contentView.setTextViewText(ResourceUtil.getId(context, "dk_status_bar_progress_text"), formatPercent(totalDownload, currentDownload));
			notificationManager.notify(0, notification);
		} 
	}

	@Override
	public void onNetResponse(int requestId, ResultData resultData, int nUserData) {}

	@Override
	public void onNetError(int requestId, int nUserData, int errorCode, String errorMsg) {}

	@Override
	public void onDownloadStateChanged(ResultCallback resultcode, int nUserData) {
		// Only the complete and error states set what; lastProgress is reset on completion so a
		// later download starts its redraws from zero.
		Message msg = handler.obtainMessage();
		if (resultcode == ResultCallback.EDlsDownLoadComplete) {
			msg.what = 0;
			lastProgress = 0;
		} 
		
		if (resultcode == ResultCallback.EDlsDownLoadErr) {
			msg.what = 1;
		} 
		handler.sendMessage(msg);
	}

	@Override
	public IBinder onBind(Intent intent) {return null;}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A tap on the ongoing notification restarts this service with cancelable set; that stops
		// the running task, removes the notification and reports to DkProCallbackListener, passing
		// 4 when updatetype is "must" and 3 otherwise.
		cancelable = intent.getBooleanExtra("cancelable",false);
		if (cancelable) {
			RequestManager.getInstance().cancelDownload(downloadTaskId);
			notificationManager.cancel(0);
			if ("must".equals(intent.getStringExtra("updatetype"))) {
				DkProCallbackListener.onAppVersionUpdateListener(0, 4);
			} else {
				DkProCallbackListener.onAppVersionUpdateListener(0, 3);
			}
			stopSelf();
		} else {
			this.downloadUrl = intent.getStringExtra("downloadurl");
			this.apkVersion = intent.getStringExtra("apkversion");
			
			appTitle = DeviceInfo.getAppName(this);
			// getName keeps only the last path segment of the app name, an underscore and the
			// version; for example "Game" and "1.2" give app/download/Game_1.2.apk under external
			// storage.
			String apkName = new File(DeviceInfo.getAppName(this) + "_" + apkVersion).getName();
			apkPath = Environment.getExternalStorageDirectory()+ "/app/download/" + apkName+ ".apk";

			// An APK already at that path is treated as a finished download: the install
			// notification is posted at once and the service stops without downloading.
			if (new File(apkPath).exists()) {
				Notification downNotification = new Notification();
				
				// 下载完成
				downNotification.icon = android.R.drawable.stat_sys_download_done;
				downNotification.when = System.currentTimeMillis();
				downNotification.tickerText = context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_complete")); 
				Uri uri = Uri.fromFile(new File(apkPath));
				Intent done = new Intent(Intent.ACTION_VIEW);
				done.setDataAndType(uri,"application/vnd.android.package-archive");
				PendingIntent installIntent = PendingIntent.getActivity(context, 0,done, 0);
				downNotification.setLatestEventInfo(context, appTitle, context.getString(ResourceUtil.getStringId(context, "dk_staus_bar_complete_toinstall")), installIntent);
				// 通过通知管理器，发通知
				notificationManager.notify(0, downNotification);
				stopSelf();
				
			} else {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.tickerText= getString(ResourceUtil.getStringId(this, "dk_staus_bar_start"));
				Intent cancelIntent = new Intent(context, DkAppUpdateService.class);
				cancelIntent.putExtra("cancelable", true);//是否取消更新
				cancelIntent.putExtra("updatetype", intent.getStringExtra("updatetype"));
				PendingIntent pendingIntent = PendingIntent.getService(this,0, cancelIntent,0);// 当点击notification时触发此pendingIntent
				notification.contentIntent = pendingIntent;
				notification.contentView = getContentView();
				notificationManager.notify(0, notification);
				
				downloadTaskId = RequestManager.getInstance().download(this.downloadUrl, apkPath,this);
			}
		}
		
		// Not restarted after the process dies, since a restart would come without the intent.
		return START_NOT_STICKY;
	}
	
}
