// Stand-in for the app's backend servers (every hostname the app names resolves here): one HTTP listener on
// 127.0.0.1:80 that routes each form post by its path, answers from the in-memory Store and serves uploaded files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
	interface Api {
		Object call(Req q);
	}

	static final Map<String, Api> ROUTES = new HashMap<>();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static BackendServer running;
	private final HttpServer http;

	static {
		UserApi.register(ROUTES);
		GroupApi.register(ROUTES);
		HouseApi.register(ROUTES);
		OfficeApi.register(ROUTES);
		MediaApi.register(ROUTES);
		NoticeApi.register(ROUTES);
		AntiLostApi.register(ROUTES);
		ArtApi.register(ROUTES);
	}

	private BackendServer(HttpServer http) {
		this.http = http;
	}

	/** Binds 127.0.0.1:80 (the store is seeded on first use and kept across restarts), or returns the instance already running in this JVM. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				h.createContext("/", BackendServer::handle);
				h.start();
				running = new BackendServer(h);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (BackendServer.class) {
			http.stop(0);
			running = null;
		}
	}

	/** Empties the store and reloads the seed data. */
	public void reset() {
		synchronized (Store.class) {
			Store.reset();
		}
	}

	/** Admin act with no screen: sets a user's club mark (user_group_status; "1" = not a club member). */
	public void setClubStatus(String userPhone, String status) {
		synchronized (Store.class) {
			Store.one("users", "user_phone", userPhone).put("user_group_status", status);
		}
	}

	/** Admin act with no screen: approves the user's owners' committee applications (a committee member of each residence). */
	public void approveCommittee(String userPhone) {
		synchronized (Store.class) {
			for (Store.Row a : Store.find("applications", "kind", "committee", "user_id", Store.one("users", "user_phone", userPhone).s("user_id")))
				a.put("approved", "1");
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			synchronized (Store.class) {
				if (path.startsWith("/files/") || path.equals("/texthead.png")) { // and AllOrderActivity's sample goods image
					out = Store.files.get(path.substring(path.lastIndexOf('/') + 1));
					type = MediaApi.contentType(path);
				} else {
					String[] seg = path.split("/");
					String last = seg.length == 0 ? "" : seg[seg.length - 1];
					Api api = seg.length > 1 && ROUTES.containsKey(seg[seg.length - 2] + "/" + last)
							? ROUTES.get(seg[seg.length - 2] + "/" + last) : ROUTES.get(last);
					out = api == null ? null : GSON.toJson(api.call(new Req(ex))).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				code = 404;
				type = "text/plain";
				out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// ---- replies: the envelope every caller reads ----

	static Store.Row ok(Object... data) {
		return okInfo("操作成功", data);
	}

	static Store.Row okInfo(String info, Object... data) {
		return Store.row("response_status", "1", "response_info", info, "response_data", Store.row(data));
	}

	/** A logical failure: still HTTP 200, status "0", and a non-null response_data. */
	static Store.Row fail(String info, Object... data) {
		return Store.row("response_status", "0", "response_info", info, "response_data", Store.row(data));
	}

	/** One request: its form fields (urlencoded, multipart or query) and file parts. */
	static final class Req {
		final Map<String, List<String>> fields = new LinkedHashMap<>();
		final List<Part> files = new ArrayList<>();
		final String host;

		Req(HttpExchange ex) throws IOException {
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "www.server.example" : h;
			if (ex.getRequestURI().getRawQuery() != null) urlencoded(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
			else urlencoded(new String(body, StandardCharsets.UTF_8));
		}

		/** The field's first value; an absent field reads as empty. */
		String p(String name) {
			List<String> v = fields.get(name);
			return v == null ? "" : v.get(0);
		}

		boolean has(String name) {
			return fields.containsKey(name);
		}

		/** Every field but the ones named, first values only: what an update call sends. */
		Map<String, Object> except(String... names) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : fields.keySet()) m.put(k, p(k));
			for (String n : names) m.remove(n);
			return m;
		}

		private void add(String name, String value) {
			fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}

		private void urlencoded(String s) throws IOException {
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) continue;
				int i = pair.indexOf('=');
				add(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(b, sep, 0);
			while (at >= 0 && at + sep.length + 2 <= b.length && b[at + sep.length] != '-') {
				int start = at + sep.length + 2, next = indexOf(b, sep, start), head = indexOf(b, blank, start);
				if (next < 0 || head < 0) break;
				String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
				String name = attr(headers, "name"), file = attr(headers, "filename");
				if (file == null) add(name, new String(data, StandardCharsets.UTF_8));
				else files.add(new Part(name, file, data));
				at = next;
			}
		}

		private static String attr(String headers, String key) {
			Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer:
			for (int i = from; i <= hay.length - needle.length; i++) {
				for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	static final class Part {
		final String name, filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}
}
