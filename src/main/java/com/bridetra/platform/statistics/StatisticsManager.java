/*
 * Queues event ids in a JSON array and, on send, posts them with a name in one request, starting a
 * fresh queue right away; the reply and any error are ignored.
 */
package com.bridetra.platform.statistics;

import android.content.Context;

import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;

import org.json.JSONArray;

/**
 * 埋点: 事件先入队, send 时上报并清空
 */
public class StatisticsManager {

	private static StatisticsManager instance = null;
	private JSONArray events = new JSONArray();

	public static synchronized StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	public synchronized void addEvent(String id) {
		events.put(id);
	}

	public synchronized void send(Context context, String name) {
		// Example: after addEvent a and addEvent b, send with name s posts
		// {"name":"s","events":["a","b"]}.
		String body = OrderBuilder.getInstance().build("name", name, "events", events);
		// Replaced only after the body is built, so later events go to the next send; both methods
		// lock the instance, so no event slips in between.
		events = new JSONArray();
		RequestManager.getInstance().sendRequest("http://gamesdk.example/gamesdk/statistics", 70,
				body, new NetCallback() {
					public void onNetResponse(int type, ResultData data, int taskId) {
					}

					public void onNetError(int type, int taskId, int statusCode, String msg) {
					}

					public void onDownloadProgress(long current, long total, int taskId) {
					}

					public void onDownloadStateChanged(ResultCallback state, int taskId) {
					}
				});
	}
}
