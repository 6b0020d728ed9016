/*
 * Backend replacement (stand-in for the app's server): serves /mapi/index.php (every act the app
 * sends, see Acts), the help pages /wap/index.php?ctl=gethelp&type=N and a plain stand-in for the
 * map coordinate service (/geoconv/v1/, answers the coordinates it is given), keeping all data in
 * memory, seeded from seed.json beside this class. The pictures its data names (shop photos, bank
 * logos) are plain placeholder PNGs in image/ beside it, served under /mapi/image/. Binds 127.0.0.1
 * only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** One request: text parameters (query + body), and the file parts as byte counts and names. */
	public static class Req {
		public final Map<String, String> mParams = new LinkedHashMap<String, String>();
		public final Map<String, Integer> mFileSizes = new LinkedHashMap<String, Integer>();
		public final Map<String, String> mFileNames = new LinkedHashMap<String, String>();
		/** "http://host:port" as the client addressed this server. */
		public String mBase = "";

		/** The parameter, trimmed; "" when absent. */
		public String get(String key) {
			String v = mParams.get(key);
			return v == null ? "" : v.trim();
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String[] HELP_TITLES = { "", "关于我们", "用户帮助", "用户协议", "合伙人合作协议", "商家服务协议" };

	private final HttpServer mServer;
	private final ExecutorService mPool;
	private volatile Acts mActs;

	private Backend(HttpServer server, ExecutorService pool, Acts acts) {
		mServer = server;
		mPool = pool;
		mActs = acts;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with fresh seed data. */
	public static Backend start(int port) throws IOException {
		Acts acts = Acts.fromSeed();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		final Backend backend = new Backend(server, pool, acts);
		server.createContext("/", ex -> backend.handle(ex));
		server.setExecutor(pool);
		server.start();
		return backend;
	}

	/** Puts the seed data back (tests begin from it). */
	public void reset() throws IOException {
		mActs = Acts.fromSeed();
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Backend backend = start(port);
		System.out.println(backend.url());
		// The server's dispatcher thread keeps the process alive until it is killed.
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Req req = new Req();
			String host = ex.getRequestHeaders().getFirst("Host");
			req.mBase = "http://" + (host != null ? host : "127.0.0.1:" + port());
			parseForm(ex.getRequestURI().getRawQuery(), req.mParams);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				readBody(ex, req);
			}
			if ("/mapi/index.php".equals(path)) {
				JsonObject reply;
				synchronized (mActs) {
					reply = mActs.dispatch(req);
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
			} else if ("/wap/index.php".equals(path) && "gethelp".equals(req.get("ctl"))) {
				int type = -1;
				try {
					type = Integer.parseInt(req.get("type"));
				} catch (NumberFormatException e) {
					// stays -1
				}
				if (type < 1 || type >= HELP_TITLES.length) {
					send(ex, 404, "text/plain; charset=utf-8", "Not Found");
				} else {
					String t = HELP_TITLES[type];
					send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
							+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + t + "</title></head><body><h1>" + t
							+ "</h1><p>" + t + "的说明内容。如有疑问请联系客服。</p></body></html>");
				}
			} else if (path.matches("/mapi/image/\\w+\\.png") && Backend.class.getResource(path.substring(6)) != null) {
				try (InputStream in = Backend.class.getResourceAsStream(path.substring(6))) {
					send(ex, 200, "image/png", in.readAllBytes());
				}
			} else if ("/geoconv/v1/".equals(path) || "/geoconv/v1".equals(path)) {
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(geoconv(req.get("coords"))));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "Not Found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject o = new JsonObject();
			o.addProperty("response_code", "0");
			o.addProperty("info", "服务器错误");
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(o));
		} finally {
			ex.close();
		}
	}

	/** The coordinate stand-in: answers each "x,y" pair of coords unchanged. */
	private static JsonObject geoconv(String coords) {
		JsonObject o = new JsonObject();
		JsonArray result = new JsonArray();
		boolean ok = !coords.isEmpty();
		// Each pair is returned as it came, where the public coordinate service converts it to
		// another coordinate system.
		for (String pair : coords.split(";")) {
			String[] xy = pair.split(",");
			if (xy.length != 2) {
				ok = false;
				break;
			}
			JsonObject p = new JsonObject();
			p.add("x", number(xy[0].trim()));
			p.add("y", number(xy[1].trim()));
			result.add(p);
		}
		if (!ok) {
			o.addProperty("status", 1);
			o.addProperty("message", "coords invalid");
			o.add("result", new JsonArray());
			return o;
		}
		o.addProperty("status", 0);
		o.add("result", result);
		return o;
	}

	private static JsonPrimitive number(String s) {
		try {
			return new JsonPrimitive(new BigDecimal(s));
		} catch (NumberFormatException e) {
			return new JsonPrimitive(s);
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void readBody(HttpExchange ex, Req req) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buf.write(chunk, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = headerParam(type, "boundary");
			if (boundary != null) {
				parseMultipart(body, boundary, req);
			}
		} else {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), req.mParams);
		}
	}

	/**
	 * Parses k=v&k=v. Lenient: %XX and '+' are decoded, a '%' not followed by two hex digits is
	 * kept as it is; bytes are read as UTF-8.
	 */
	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		// Chars up to 0xFF stand for raw bytes (ISO-8859-1); others are taken as text.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c == '+') {
				out.write(' ');
			} else if (c < 256) {
				out.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/** A parameter of a header value, quoted or not: boundary=..., name="...", filename="...". */
	static String headerParam(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]+))").matcher(header);
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	static void parseMultipart(byte[] body, String boundary, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			int headEnd = indexOf(body, crlf2, start);
			if (headEnd >= 0 && headEnd + 4 <= end + 2) {
				int dataStart = Math.min(headEnd + 4, end);
				String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				String disposition = "";
				String partType = "";
				for (String line : headers.split("\r\n")) {
					String lower = line.toLowerCase();
					if (lower.startsWith("content-disposition:")) {
						disposition = line.substring(20);
					} else if (lower.startsWith("content-type:")) {
						partType = lower.substring(13).trim();
					}
				}
				String name = headerParam(disposition, "name");
				String fileName = headerParam(disposition, "filename");
				if (name != null) {
					if (fileName != null || (!partType.isEmpty() && !partType.startsWith("text/"))) {
						req.mFileSizes.put(name, end - dataStart);
						req.mFileNames.put(name, fileName == null ? "" : fileName);
					} else {
						req.mParams.put(name, new String(body, dataStart, end - dataStart, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
