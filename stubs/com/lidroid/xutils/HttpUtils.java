// A small replacement for xUtils 2's HttpUtils (the library is not on Maven Central), written from
// the calls in this app. send() makes a real HTTP request with HttpURLConnection on a background
// thread and calls the callback on the main thread:
// - GET appends the text parameters (UTF-8 url-encoded) to the url;
// - POST sends them as application/x-www-form-urlencoded (UTF-8), or as multipart/form-data when
//   any File parameter is present (text fields and file fields, in the order added).
// A reply with status 2xx goes to onSuccess (its body in ResponseInfo.result); anything else, or a
// network error, goes to onFailure.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	public HttpUtils() {
	}

	/**
	 * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can cancel the
	 * request. Here a request always runs to its end, and only onSuccess or onFailure is called,
	 * never onStart, onLoading or onCancelled.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = execute(method, url, params);
				} catch (HttpException e) {
					error = e;
				} catch (IOException e) {
					error = new HttpException(String.valueOf(e.getMessage()), e);
				} catch (RuntimeException e) {
					error = new HttpException(String.valueOf(e.getMessage()), e);
				}
				final String result = body;
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack == null) {
							return;
						}
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		});
	}

	private static String execute(HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		List<Map.Entry<String, String>> fields = params == null ? null : params.getFields();
		List<Map.Entry<String, File>> files = params == null ? null : params.getFiles();
		String target = url;
		byte[] body = null;
		String contentType = null;
		if (method == HttpMethod.GET) {
			if (fields != null && !fields.isEmpty()) {
				target = url + (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&"))
						+ formEncode(fields);
			}
		} else if (files != null && !files.isEmpty()) {
			String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
			body = multipart(boundary, fields, files);
			contentType = "multipart/form-data; boundary=" + boundary;
		} else {
			body = (fields == null ? "" : formEncode(fields)).getBytes(CHARSET);
			contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Nothing is cached and a failed request is not retried, unlike xUtils 2's HttpUtils,
			// which by default keeps GET replies in its cache for a while and retries failures.
			conn.setUseCaches(false);
			conn.setRequestMethod(method == HttpMethod.GET ? "GET" : "POST");
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			String charset = charsetOf(conn.getContentType());
			if (code >= 200 && code < 300) {
				return read(conn.getInputStream(), charset);
			}
			String message = conn.getResponseMessage();
			read(conn.getErrorStream(), charset);
			throw new HttpException("HTTP " + code + (message == null ? "" : " " + message));
		} finally {
			conn.disconnect();
		}
	}

	private static String formEncode(List<Map.Entry<String, String>> fields) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> field : fields) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(field.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(field.getValue(), CHARSET));
		}
		return sb.toString();
	}

	private static byte[] multipart(String boundary, List<Map.Entry<String, String>> fields,
			List<Map.Entry<String, File>> files) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (fields != null) {
			for (Map.Entry<String, String> field : fields) {
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + quote(field.getKey()) + "\"\r\n");
				write(out, "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n");
				write(out, field.getValue());
				write(out, "\r\n");
			}
		}
		for (Map.Entry<String, File> part : files) {
			File file = part.getValue();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(out, "--" + boundary + "\r\n");
			write(out, "Content-Disposition: form-data; name=\"" + quote(part.getKey()) + "\"; filename=\""
					+ quote(file.getName()) + "\"\r\n");
			write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static String quote(String s) {
		return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(CHARSET));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static String read(InputStream in, String charset) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(java.util.Locale.ROOT).startsWith("charset=")) {
					String cs = part.substring(8).replace("\"", "").trim();
					try {
						if (java.nio.charset.Charset.isSupported(cs)) {
							return cs;
						}
					} catch (IllegalArgumentException e) {
						// an invalid name falls back to UTF-8
					}
				}
			}
		}
		return CHARSET;
	}
}
