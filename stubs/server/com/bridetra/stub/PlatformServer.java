/*
 * A stand-in for the platform's game-SDK server, which is not part of this project.
 * It answers the SDK's requests on 127.0.0.1 from its data file (/server-data.json on the
 * class path) and its own state: the sessions it issued and the questions each user submitted.
 * Each SDK request is a POST of a JSON object; each answer is HTTP 200 with a JSON object
 * holding statusCode (0 = ok) and info, plus fields. GET /download/<file> serves a file of
 * the data file's "downloads". The app's fixed URLs reach it through useAsProxy().
 */
package com.bridetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformServer {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final JSONObject data;
	private final Map<String, JSONObject> accountsByName = new HashMap<>();
	private final Map<String, JSONObject> accountsByUid = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>(); // sessionId -> uid
	private final Map<String, List<JSONObject>> questions = new HashMap<>(); // uid -> submitted
	private HttpServer server;
	private ExecutorService executor;

	private PlatformServer(JSONObject data) throws JSONException {
		this.data = data;
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			accountsByName.put(account.getString("name"), account);
			accountsByUid.put(account.getString("uid"), account);
		}
	}

	public static PlatformServer start() {
		try (InputStream in = PlatformServer.class.getResourceAsStream("/server-data.json")) {
			if (in == null) {
				throw new IllegalStateException("/server-data.json is not on the class path");
			}
			PlatformServer s = new PlatformServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.server.createContext("/", s::handle);
			s.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "platform-server");
				t.setDaemon(true);
				return t;
			});
			s.server.setExecutor(s.executor);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad /server-data.json", e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Sends the JVM's plain-HTTP requests (the app's fixed URLs) to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(); // the host of an absolute URI is ignored
			String method = ex.getRequestMethod();
			if (path.startsWith("/download/") && method.equals("GET")) {
				String content = download(path.substring("/download/".length()));
				if (content == null) {
					send(ex, 404, "text/plain; charset=utf-8", "Not Found");
				} else {
					send(ex, 200, "application/octet-stream", content);
				}
				return;
			}
			JSONObject answer = null;
			if (path.startsWith("/gamesdk/") && method.equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				try {
					answer = answer(path.substring("/gamesdk/".length()), new JSONObject(body));
				} catch (JSONException e) {
					answer = result(1000, "请求格式错误");
				}
			}
			if (answer == null) {
				send(ex, 404, "text/plain; charset=utf-8", "Not Found");
			} else {
				send(ex, 200, "application/json; charset=utf-8", answer.toString());
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private synchronized String download(String name) {
		JSONObject downloads = data.optJSONObject("downloads");
		return downloads == null ? null : downloads.optString(name, null);
	}

	/** The answer to /gamesdk/<op>, or null for an unknown op. */
	private synchronized JSONObject answer(String op, JSONObject req) throws JSONException {
		switch (op) {
		case "clientActive": {
			JSONObject r = result(0, "成功"), values = data.getJSONObject("clientActive");
			for (String key : new String[] {"cmcc", "cucc", "ctcc", "all", "strategy", "format"}) {
				r.put(key, values.optString(key));
			}
			return r;
		}
		case "login": {
			JSONObject account = accountsByName.get(req.optString("userName"));
			if (account == null) {
				return result(1011, "用户不存在");
			}
			if (!account.getString("password").equals(req.optString("password"))) {
				return result(1003, "密码错误");
			}
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, account.getString("uid"));
			return accountAnswer(account, sessionId, req.optInt("loginType", account.optInt("loginType", 1)));
		}
		case "checkSession": {
			JSONObject account = sessionAccount(req);
			return account == null ? sessionInvalid()
					: accountAnswer(account, req.optString("sessionId"), account.optInt("loginType", 1));
		}
		case "helpCenter": {
			JSONObject account = sessionAccount(req);
			if (account == null) {
				return sessionInvalid();
			}
			JSONObject r = result(0, "成功");
			r.put("commonQuestions", data.getJSONArray("commonQuestions"));
			r.put("submitQuestions", data.getJSONArray("submitQuestions"));
			r.put("myQuestions", new JSONArray(questions.getOrDefault(account.getString("uid"), List.of())));
			return r;
		}
		case "submitQuestion": {
			JSONObject account = sessionAccount(req);
			if (account == null) {
				return sessionInvalid();
			}
			String content = req.optString("content").trim();
			if (content.isEmpty()) {
				return result(1005, "问题内容不能为空");
			}
			JSONObject question = new JSONObject();
			question.put("title", req.optString("type"));
			question.put("content", content);
			question.put("time", LocalDateTime.now().format(TIME));
			question.put("author", account.getString("name"));
			question.put("replies", new JSONArray());
			questions.computeIfAbsent(account.getString("uid"), k -> new ArrayList<>()).add(question);
			return result(0, "提交成功");
		}
		case "gameOrder":
		case "payOrderAndToken": {
			String userName = req.optString("userName");
			JSONObject account = accountsByUid.get(sessions.get(req.optString("accessToken")));
			if (account == null || !account.getString("name").equals(userName)) {
				return sessionInvalid();
			}
			return result(0, "下单成功").put("tokenId", UUID.randomUUID().toString().replace("-", ""));
		}
		case "statistics":
			return result(0, "已记录");
		default:
			return null;
		}
	}

	/** The account of a live session the request names by uid and sessionId, or null. */
	private JSONObject sessionAccount(JSONObject req) {
		String uid = sessions.get(req.optString("sessionId"));
		return uid != null && uid.equals(req.optString("uid")) ? accountsByUid.get(uid) : null;
	}

	private JSONObject accountAnswer(JSONObject account, String sessionId, int loginType) throws JSONException {
		JSONObject r = result(0, "登录成功");
		r.put("uid", account.getString("uid"));
		r.put("sessionId", sessionId);
		r.put("userName", account.getString("name"));
		r.put("token", UUID.randomUUID().toString());
		r.put("loginType", loginType);
		r.put("bindPhone", account.optString("bindPhone"));
		r.put("suspensionItems", data.getJSONArray("suspensionItems"));
		return r;
	}

	private static JSONObject sessionInvalid() {
		return result(1004, "会话已失效，请重新登录");
	}

	private static JSONObject result(int statusCode, String info) {
		return new JSONObject(Map.of("statusCode", statusCode, "info", info));
	}
}
