/*
 * Stand-in for the app's backend, which can't be had: a small HTTPS server written for this
 * project from the contract that HttpApiRenreRoV and JsonUtil imply. It keeps users and comments
 * in memory and computes every answer from them. Errors are a non-2xx status with
 * {"message": "..."}.
 *
 * Run alone: java -cp <test class path> stubserver.BackendServer [port]
 * with -Dstub.keystore=<PKCS12 file> -Dstub.keystore.password=<password> (the build makes
 * target/stub-server.p12, a key for localhost, with keytool).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	public static final int DEFAULT_PORT = 18443;

	/** Thrown by a handler to answer with that status and message. */
	static class Refusal extends Exception {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final HttpsServer server;
	private final Map<String, JSONObject> usersByName = new HashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	/** Oldest first. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private long nextUserId = 1;
	private long nextCommentId = 1;

	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Backend stand-in listening on https://localhost:" + server.server.getAddress().getPort() + "/");
	}

	public static BackendServer start(int port) throws Exception {
		char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return new BackendServer(port, ssl);
	}

	private BackendServer(int port, SSLContext ssl) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		int status = 200;
		String body;
		try {
			body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
					query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody())).toString();
		} catch (Refusal r) {
			status = r.status;
			body = message(r.getMessage());
		} catch (JSONException | NumberFormatException e) {
			status = 400;
			body = message("请求格式错误");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized Object route(String method, String path, Map<String, String> query, String body)
			throws Refusal, JSONException {
		if ("POST".equals(method) && "/user/register".equals(path)) {
			return register(new JSONObject(body));
		} else if ("POST".equals(method) && "/login".equals(path)) {
			return login(new JSONObject(body));
		} else if ("POST".equals(method) && "/comment".equals(path)) {
			return comment(new JSONObject(body));
		} else if ("GET".equals(method) && path.startsWith("/comment/listByUser/")) {
			String userId = path.substring("/comment/listByUser/".length());
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject c : comments) {
				if (userId.equals(c.getJSONObject("user").getString("id"))) {
					mine.add(c);
				}
			}
			return page(mine, query);
		} else if ("GET".equals(method) && path.startsWith("/comment/listByService/")) {
			JSONObject of = find(path.substring("/comment/listByService/".length()));
			List<JSONObject> same = new ArrayList<JSONObject>();
			for (JSONObject c : comments) {
				if (sameService(c, of)) {
					same.add(c);
				}
			}
			return page(same, query);
		}
		throw new Refusal(404, "没有这个接口");
	}

	private JSONObject register(JSONObject request) throws Refusal, JSONException {
		String userName = request.optString("userName", "");
		if (userName.isEmpty() || request.optString("passWord", "").isEmpty()) {
			throw new Refusal(400, "用户名和密码不能为空");
		}
		if (usersByName.containsKey(userName)) {
			throw new Refusal(409, "用户名已存在");
		}
		JSONObject user = new JSONObject();
		user.put("id", String.valueOf(nextUserId++));
		user.put("userName", userName);
		user.put("personName", request.optString("personName", ""));
		user.put("sex", request.optString("sex", ""));
		usersByName.put(userName, user);
		passwords.put(userName, request.getString("passWord"));
		return withToken(user);
	}

	private JSONObject login(JSONObject request) throws Refusal, JSONException {
		String userName = request.optString("userName", "");
		if (!usersByName.containsKey(userName) || !passwords.get(userName).equals(request.optString("passWord"))) {
			throw new Refusal(401, "用户名或密码错误");
		}
		return withToken(usersByName.get(userName));
	}

	/** A copy of the user with a new session token. */
	private JSONObject withToken(JSONObject user) throws JSONException {
		JSONObject answer = new JSONObject(user.toString());
		answer.put("token", UUID.randomUUID().toString());
		return answer;
	}

	private JSONObject comment(JSONObject request) throws Refusal, JSONException {
		JSONObject user = request.optJSONObject("user");
		String userId = user == null ? "" : user.optString("id", "");
		boolean known = false;
		for (JSONObject u : usersByName.values()) {
			known |= u.getString("id").equals(userId);
		}
		if (!known) {
			throw new Refusal(400, "用户不存在，请重新登录");
		}
		JSONObject comment = new JSONObject();
		comment.put("id", String.valueOf(nextCommentId++));
		for (String field : new String[] { "industryName", "otherIndustryName", "areaName", "type", "typeName",
				"score", "remark" }) {
			comment.put(field, request.optString(field, ""));
		}
		comment.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		comment.put("user", new JSONObject().put("id", userId));
		comments.add(comment);
		return comment;
	}

	private JSONObject find(String commentId) throws Refusal, JSONException {
		for (JSONObject c : comments) {
			if (c.getString("id").equals(commentId)) {
				return c;
			}
		}
		throw new Refusal(404, "评论不存在");
	}

	private static boolean sameService(JSONObject a, JSONObject b) throws JSONException {
		for (String field : new String[] { "industryName", "areaName", "type", "typeName" }) {
			if (!a.getString(field).equals(b.getString(field))) {
				return false;
			}
		}
		return true;
	}

	/** One page, newest first: {content, last, totalElements}. */
	private static JSONObject page(List<JSONObject> all, Map<String, String> query) throws JSONException {
		int size = Integer.parseInt(query.getOrDefault("size", "20"));
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		JSONArray content = new JSONArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			content.put(all.get(all.size() - 1 - i));
		}
		return new JSONObject().put("content", content).put("last", (page + 1) * size >= all.size())
				.put("totalElements", all.size());
	}

	private static String message(String text) {
		try {
			return new JSONObject().put("message", text).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
