// Stands in for the app's server: sign-in (auth), billing (spend), coins log (log) and the course files (files/), on 127.0.0.1 with a system-chosen port.
package com.belvenor.server;

import com.belvenor.crypto.Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CourseServer {
	private static final File COURSES = new File("stubs/server/courses");
	private static final Pattern APK = Pattern.compile("belvenor(\\d+)\\.apk");

	private final File folder;
	private String key;
	private HttpServer server;
	private Map<String, String> titles;
	private final Map<String, Integer> coins = new HashMap<String, Integer>();
	private final Map<String, JSONArray> records = new HashMap<String, JSONArray>();
	private final Set<String> bought = new HashSet<String>();

	public CourseServer(File folder) {
		this.folder = folder;
	}

	/* Packs the courses into the folder, makes a new key and starts serving */
	public void start() throws Exception {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		key = builder.toString();
		titles = CoursePacker.pack(COURSES, folder, key.getBytes());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String config() {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return key + ";" + url + "auth;" + url + "spend;" + url + "belvenor/files/;" + url + "log;1";
	}

	/* Billing answers unpaid: only this call grants coins */
	public synchronized void grantCoins(String userName, int count) {
		coins.merge(userName, count, Integer::sum);
	}

	public File folder() {
		return folder;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body = null;
		if (path.startsWith("/belvenor/files/")) {
			File file = new File(folder, path.substring(16));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
			}
		} else {
			String json = null;
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("belvenor=")) {
					json = Cipher.decrypt(URLDecoder.decode(field.substring(9), "UTF-8"), key.getBytes());
				}
			}
			Object answer = null;
			try {
				JSONObject request = new JSONObject(json);
				if (path.equals("/auth")) {
					answer = auth(request.getString("a"));
				} else if (path.equals("/spend")) {
					answer = spend(request.getString("a"), request.getString("b"));
				} else if (path.equals("/log")) {
					answer = log(request.getString("a"));
				}
				status = answer == null ? 404 : 200;
			} catch (Exception e) {
				status = 400;
			}
			if (answer == Boolean.FALSE) {
				status = 403;
			} else if (status == 200) {
				body = Cipher.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), key.getBytes()).getBytes(StandardCharsets.US_ASCII);
			}
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream output = exchange.getResponseBody();
			output.write(body);
		}
		exchange.close();
	}

	/* A user is "u" + the device code, made on first sign-in with 0 coins */
	private synchronized Object auth(String deviceCode) throws Exception {
		if (deviceCode.length() != 12) {
			return Boolean.FALSE;
		}
		String userName = "u" + deviceCode;
		coins.putIfAbsent(userName, 0);
		int version = 0;
		String[] names = folder.list();
		for (String name : names) {
			Matcher matcher = APK.matcher(name);
			if (matcher.matches()) {
				version = Math.max(version, Integer.parseInt(matcher.group(1)));
			}
		}
		return new JSONObject().put("a", userName).put("b", coins.get(userName)).put("c", new File(folder, "courses.list").length())
				.put("d", version).put("e", new File(folder, "belvenor" + version + ".apk").length());
	}

	/* The first open of a course costs one coin and is logged; a bought course costs nothing */
	private synchronized Object spend(String userName, String courseId) throws Exception {
		int left = coins.getOrDefault(userName, 0);
		if (!bought.contains(userName + "/" + courseId)) {
			if (left < 1 || !titles.containsKey(courseId)) {
				return new JSONObject().put("a", -1);
			}
			left--;
			coins.put(userName, left);
			bought.add(userName + "/" + courseId);
			records.computeIfAbsent(userName, k -> new JSONArray()).put(new JSONObject().put("a", courseId).put("b", titles.get(courseId))
					.put("c", config().split(";")[3] + courseId + ".png").put("d", "-1"));
		}
		return new JSONObject().put("a", left);
	}

	private synchronized Object log(String userName) {
		return records.getOrDefault(userName, new JSONArray());
	}
}
