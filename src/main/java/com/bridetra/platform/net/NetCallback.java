/*
 * Receiver for RequestManager results: a parsed reply or an error code for requests, progress and
 * an end state for downloads, each tagged with its task id.
 */
package com.bridetra.platform.net;

import com.bridetra.platform.model.ResultData;

/**
 * 请求与下载的回调, 在主线程执行
 */
public interface NetCallback {

	enum ResultCallback {
		EDlsDownLoadComplete, EDlsDownLoadErr
	}

	void onNetResponse(int type, ResultData data, int taskId);

	void onNetError(int type, int taskId, int statusCode, String msg);

	void onDownloadProgress(long current, long total, int taskId);

	void onDownloadStateChanged(ResultCallback state, int taskId);
}
