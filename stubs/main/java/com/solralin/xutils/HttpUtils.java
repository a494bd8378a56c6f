// Stand-in for xUtils' HttpUtils: send() makes the request with HttpURLConnection
// on a background thread and posts onStart, then onSuccess (body of a 2xx answer
// as a String) or onFailure, to the main looper; nothing is called before send returns.
package com.solralin.xutils;

import android.os.Handler;
import android.os.Looper;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.HttpHandler;
import com.solralin.xutils.http.RequestParams;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onSuccess(new ResponseInfo<T>((T) body));
							}
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(e, e.getMessage());
							}
						}
					});
				}
			}
		}, "HttpUtils " + url);
		worker.setDaemon(true);
		worker.start();
		// The handler returned here has no link to the worker thread, so nothing can stop a sent
		// request. This is unlike xUtils, whose HttpHandler can cancel it.
		return new HttpHandler<T>();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				HttpEntity entity = params == null ? null : params.getEntity();
				if (entity != null) {
					Header type = entity.getContentType();
					if (type != null) {
						conn.setRequestProperty("Content-Type", type.getValue());
					}
				}
				OutputStream out = conn.getOutputStream();
				try {
					if (entity != null) {
						entity.writeTo(out);
					}
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			return read(conn.getInputStream(), charsetOf(conn.getContentType()));
		} catch (IOException e) {
			throw new HttpException(e);
		} catch (RuntimeException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.US).startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toString(charset);
		} finally {
			in.close();
		}
	}
}
