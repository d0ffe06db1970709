/*
 * Runs each request or download on its own new daemon thread and hands every result to a Handler
 * on the main looper, so callbacks run on the UI thread. Each call takes the next id from one
 * shared counter and returns it at once. Requests POST a JSON body and parse the reply into a
 * class chosen by type; downloads stream into a file and stop once their id is in the cancelled
 * set.
 */
package com.bridetra.platform.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.account.AccountInfo;
import com.bridetra.platform.data.ClientActiveResult;
import com.bridetra.platform.entity.TokenResult;
import com.bridetra.platform.model.HelpCenterResult;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.request.LoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在工作线程上 POST 请求 (JSON) 与下载文件, 在主线程回调
 */
public class RequestManager {

	/**
	 * Both connect and read timeout, in milliseconds; exceeding either raises
	 * SocketTimeoutException, reported as 504.
	 */
	private static final int TIMEOUT = 15000;
	private static RequestManager instance = null;
	private final AtomicInteger taskIds = new AtomicInteger();
	/**
	 * Written by cancelDownload on the caller's thread and read by worker threads, hence the
	 * synchronized wrapper.
	 */
	private final Set cancelledDownloads = Collections.synchronizedSet(new HashSet());

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * statusCode 非 0 时走 onNetError; 网络异常为 1001, 超时为 504
	 */
	public int sendRequest(final String url, final int type, final String body,
			final NetCallback callback) {
		// Ids start at 1 and rise across requests and downloads alike, so each task has its own
		// id.
		final int taskId = taskIds.incrementAndGet();
		startWorker(new Runnable() {
			public void run() {
				int statusCode;
				String msg;
				try {
					HttpURLConnection connection = open(url);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					final ResultData data = newResult(type);
					data.parse(new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8")));
					// Only statusCode 0 is success; any other code from a well-formed reply goes
					// to onNetError with the server's info as message, e.g. statusCode 3 with info
					// bad gives onNetError(type, id, 3, bad).
					if (data.getStatusCode() == 0) {
						post(new Runnable() {
							public void run() {
								callback.onNetResponse(type, data, taskId);
							}
						});
						return;
					}
					statusCode = data.getStatusCode();
					msg = data.getInfo();
				} catch (SocketTimeoutException e) {
					statusCode = 504;
					msg = e.getMessage();
				} catch (IOException e) {
					statusCode = 1001;
					msg = e.getMessage();
				} catch (JSONException e) {
					// A body that is not a JSON object reports 1000, the same code ResultData
					// gives a missing statusCode.
					statusCode = 1000;
					msg = e.getMessage();
				}
				final int errorCode = statusCode;
				final String errorMsg = msg;
				post(new Runnable() {
					public void run() {
						callback.onNetError(type, taskId, errorCode, errorMsg);
					}
				});
			}
		});
		return taskId;
	}

	/**
	 * 下载到 path, 回调进度与结果; cancelDownload 后不再回调
	 */
	public int download(final String url, final String path, final NetCallback callback) {
		final int taskId = taskIds.incrementAndGet();
		startWorker(new Runnable() {
			public void run() {
				File file = new File(path);
				NetCallback.ResultCallback state;
				try {
					HttpURLConnection connection = open(url);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode());
					}
					final long total = connection.getContentLength();
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					long current = 0;
					int count;
					// The cancel check follows each read, so a cancelled task stops after at most
					// one further read, and those bytes are not written.
					while ((count = in.read(buffer)) != -1 && !cancelledDownloads.contains(taskId)) {
						out.write(buffer, 0, count);
						current += count;
						final long done = current;
						// One progress callback is posted per chunk, each with its own copy of the
						// running total. Example: a 2500-byte body arriving in full 1024-byte
						// reads posts 1024, 2048, then 2500.
						post(new Runnable() {
							public void run() {
								callback.onDownloadProgress(done, total, taskId);
							}
						});
					}
					out.close();
					in.close();
					state = NetCallback.ResultCallback.EDlsDownLoadComplete;
				} catch (IOException e) {
					state = NetCallback.ResultCallback.EDlsDownLoadErr;
				}
				// remove both tests and clears the mark; a cancelled task deletes its file and
				// posts no end state, even if it finished or failed.
				if (cancelledDownloads.remove(taskId)) {
					file.delete();
					return;
				}
				// A failed download also removes whatever was written before the error.
				if (state == NetCallback.ResultCallback.EDlsDownLoadErr) {
					file.delete();
				}
				final NetCallback.ResultCallback result = state;
				post(new Runnable() {
					public void run() {
						callback.onDownloadStateChanged(result, taskId);
					}
				});
			}
		});
		return taskId;
	}

	public void cancelDownload(int taskId) {
		cancelledDownloads.add(taskId);
	}

	/**
	 * Maps a request type to the class its reply is parsed into; unknown types fall back to plain
	 * ResultData, which reads only statusCode and info.
	 */
	private static ResultData newResult(int type) {
		switch (type) {
		case 100:
			return new ClientActiveResult();
		case LoginRequest.TYPE_LOGIN:
		case LoginRequest.TYPE_CHECK_SESSION:
			return new AccountInfo();
		case 60:
			return new HelpCenterResult();
		case 32:
		case 42:
			return new TokenResult();
		default:
			return new ResultData();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	private void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	private static void startWorker(Runnable task) {
		Thread worker = new Thread(task);
		worker.setDaemon(true);
		worker.start();
	}
}
