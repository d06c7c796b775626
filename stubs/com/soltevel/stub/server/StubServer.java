/*
 * Stand-in for the app's server: a small in-memory HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that
 * serves the apis the app's request classes call, from one Store (seeded from data.json beside this file).
 * Params come from the query string and the body (form-urlencoded or multipart/form-data; file parts are kept
 * and served back under /files/<name>). Replies are {"desc":"…","error_code":"…","body":[…]}, "1" = success.
 * Start standalone: java -cp <android-all jar>:<compiled stubs> com.soltevel.stub.server.StubServer [port]
 */
package com.soltevel.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/**
	 * Extension classes created on start (public no-arg constructor, implementing Extension); each adds its own
	 * endpoints with register(...). A name whose class is absent is skipped.
	 */
	static final String[] EXTENSIONS = {
			"com.soltevel.stub.server.PushApis",
	};

	/** One endpoint. Returns a JSONArray (the body), a JSONObject (a one-element body), null ([]) or a Reply. */
	public interface Api {
		Object handle(Call call) throws Exception;
	}

	/** Adds endpoints to a started server. */
	public interface Extension {
		void install(StubServer server);
	}

	private final HttpServer http;
	private final Store store;
	private final Map<String, Api> apis = new ConcurrentHashMap<>();

	private StubServer(HttpServer http) {
		this.http = http;
		this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
	}

	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			StubServer server = new StubServer(http);
			http.createContext("/", server::serve);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			Apis.install(server);
			// Stand-in for the telecom sign-in service (PostTool maps its host onto this server): it always
			// refuses, so the app's sign-in chain takes its "not available" branch.
			for (String path : new String[] { "api/account/login.do", "api/account/loginByIMSI.do",
					"api/account/register.do", "api/account/captcha.do", "api/clientSuit/queryMDNByIMSI.do",
					"api/llb/getUserCoin.do", "api/llb/grantCoin.do" }) {
				server.register(path, call -> new Reply("application/json; charset=utf-8",
						"{\"result\":-1,\"msg\":\"天翼账号服务暂不可用\"}".getBytes("UTF-8")));
			}
			for (String name : EXTENSIONS) {
				try {
					((Extension) Class.forName(name).getDeclaredConstructor().newInstance()).install(server);
				} catch (ClassNotFoundException e) {
					System.out.println("[stub-server] extension not found: " + name);
				}
			}
			http.start();
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("[stub-server] listening on " + server.base());
		Thread.currentThread().join();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String base() {
		return store.base;
	}

	public void stop() {
		http.stop(0);
	}

	public Store store() {
		return store;
	}

	/** Adds or replaces the handler of an api (the path after the host, e.g. "api_parent_login.do"). */
	public void register(String api, Api handler) {
		apis.put(api, handler);
	}

	/** The handler now serving an api (null if none), e.g. to wrap it. */
	public Api api(String api) {
		return apis.get(api);
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("files/")) {
				byte[] data = store.file(path.substring(6));
				reply = data == null ? Reply.fail("1008", "文件不存在") : new Reply(type(path), data);
				if (data == null) {
					reply.status = 404;
				}
			} else {
				Api api = apis.get(path);
				if (api == null) {
					reply = Reply.fail("404", "接口不存在: " + path);
					reply.status = 404;
				} else {
					Call call = new Call(this, path, ex);
					try {
						synchronized (store) {
							reply = Reply.of(api.handle(call));
						}
					} catch (Fail f) {
						reply = Reply.fail(f.code, f.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.fail("-1", "服务器错误: " + e);
			reply.status = 500;
		}
		try {
			byte[] out = reply.bytes();
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			ex.sendResponseHeaders(reply.status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static String type(String name) {
		name = name.toLowerCase();
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
		if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	/** A refusal: the handler throws it and the client gets its code and text. */
	public static class Fail extends RuntimeException {
		public final String code;

		public Fail(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	public static Fail fail(String code, String desc) {
		return new Fail(code, desc);
	}

	/** A reply: the JSON wire form, or raw bytes (a web page). */
	public static class Reply {
		public String code = "1", desc = "操作成功", contentType = "application/json; charset=utf-8";
		public JSONArray body = new JSONArray();
		byte[] raw;
		int status = 200;

		Reply() {
		}

		public Reply(String contentType, byte[] raw) {
			this.contentType = contentType;
			this.raw = raw;
		}

		public static Reply ok(Object body) {
			Reply r = new Reply();
			if (body instanceof JSONArray) {
				r.body = (JSONArray) body;
			} else if (body instanceof List) {
				r.body = new JSONArray((List<?>) body);
			} else if (body != null) {
				r.body.put(body);
			}
			return r;
		}

		public static Reply fail(String code, String desc) {
			Reply r = new Reply();
			r.code = code;
			r.desc = desc;
			return r;
		}

		public static Reply page(String html) {
			return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}

		static Reply of(Object o) {
			return o instanceof Reply ? (Reply) o : ok(o);
		}

		byte[] bytes() {
			if (raw != null) {
				return raw;
			}
			// Key order matters: the app's cache looks for ,"error_code":"1", between the other two keys.
			return ("{\"desc\":" + JSONObject.quote(desc) + ",\"error_code\":" + JSONObject.quote(code)
					+ ",\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8);
		}
	}

	/** A file part of a multipart request. */
	public static class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** One request: its params (query and body; the first value of a name wins), file parts and session. */
	public static class Call {
		public final String api;
		public final StubServer server;
		final Map<String, String> params = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();

		Call(StubServer server, String api, HttpExchange ex) throws Exception {
			this.server = server;
			this.api = api;
			form(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				multipart(body, type);
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public long longParam(String name, long def) {
			try {
				return Long.parseLong(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public Upload file(String name) {
			return files.get(name);
		}

		public Store store() {
			return server.store;
		}

		/** The caller's live session; a missing, unknown or expired one is refused with 1000. */
		public Store.Session session() {
			Store.Session s = server.store.session(params.get("sessionId"));
			if (s == null) {
				throw fail("1000", "登录已失效，请重新登录");
			}
			return s;
		}

		/** The parent account of the caller's session. */
		public JSONObject parent() {
			return server.store.parentById(session().parentId);
		}

		private void form(String text) throws Exception {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.putIfAbsent(name, value);
			}
		}

		private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
		private static final Pattern FILE = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");
		private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([\\w-]+)");

		private void multipart(byte[] body, String type) throws Exception {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2;
				int next = indexOf(body, delim, start);
				int headEnd = indexOf(body, blank, start);
				if (next < 0 || headEnd < 0) {
					break;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
				Matcher n = NAME.matcher(head), f = FILE.matcher(head), cs = CHARSET.matcher(head);
				if (n.find()) {
					if (f.find()) {
						files.put(n.group(1), new Upload(f.group(1), content));
						params.putIfAbsent(n.group(1), f.group(1));
					} else {
						params.putIfAbsent(n.group(1), new String(content, cs.find() ? cs.group(1) : "UTF-8"));
					}
				}
				pos = next;
			}
		}

		private static int indexOf(byte[] data, byte[] part, int from) {
			outer:
			for (int i = from; i <= data.length - part.length; i++) {
				for (int j = 0; j < part.length; j++) {
					if (data[i + j] != part[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
