/*
 * Sends GET and POST requests through one Apache DefaultHttpClient to a base URL and parses the
 * replies as JSON objects or arrays. Parameters travel as a URL-encoded "json" query value, and
 * most entry points add platform, version, device id and logged-in user id. Automatic redirects
 * are off, so each requestFor method follows 302 responses itself by retargeting the shared
 * HttpGet or HttpPost. The no-argument constructor leaves the URL and the request objects null, so
 * setUrl must run before any request.
 */
package com.ixberix.solralin.tools;

import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.more.PhoneTools;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @Description:网络请求 接口
 */
public class MyHttpAPI {
	/**
	 * Seconds, multiplied by 1000 in createHttpParams, so 40 becomes 40000 ms for both the connect
	 * and read timeouts. It is read only when a client is built, so a change affects only clients
	 * created later.
	 */
	public static int timeout = 40;
	private String url;

	/**
	 * Each instance has one client, and it reuses the two request objects below, so their URI and
	 * entity carry over from one call to the next.
	 */
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;// post请求
	private HttpGet httpGet;// get请求

	/** 初始化httpclient */
	public MyHttpAPI() {
		if (httpClient == null) {
			initHttpClient();
		}
	}

	public DefaultHttpClient getDefaultHttpClient() {
		if (httpClient == null) {
			initHttpClient();
		}
		return this.httpClient;
	}

	private void initHttpClient() {

		HttpParams httpParams = createHttpParams();
		// Redirects are switched off here, which is why the requestFor methods loop on status 302
		// by hand.
		HttpClientParams.setRedirecting(httpParams, false);
		httpClient = new DefaultHttpClient(httpParams);
	}

	private HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
		HttpConnectionParams.setSoTimeout(params, timeout * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		return params;
	}

	public MyHttpAPI(String url) {
		initHttpClient();
		this.url = url;
		this.httpPost = new HttpPost(url);
		this.httpGet = new HttpGet(url);
	}

	public HttpResponse requestPost() throws Exception {
		UtilLog.d("net", "url:" + url);
		return httpClient.execute(httpPost);
	}

	public HttpResponse requestPost(JSONObject params, JSONObject utilparams)
			throws Exception {

		// The body is a single form field "postjson" holding utilparams as JSON text, while params
		// go into the query string built by getParamsURI.
		httpPost.setEntity(getParamsByJson(utilparams, "postjson"));
		httpPost.setURI(getParamsURI(params));
		return requestPost();
	}

	private HttpResponse requestPost(String params,
			CustomMultipartEntity mulit) throws Exception {
		httpPost.setEntity(mulit);
		return requestPost();
	}

	public JSONObject uploadFile(String params, CustomMultipartEntity mulit)
			throws Exception {
		// The response body is decoded as UTF-8 and parsed as one JSON object, so a non-JSON reply
		// makes the JSONObject constructor throw.
		HttpResponse response = requestPost(params, mulit);
		HttpEntity entity = response.getEntity();

		JSONObject json = new JSONObject(EntityUtils.toString(entity, "UTF-8"));
		return json;
	}

	/**
	 * json转urlencoder
	 */
	private UrlEncodedFormEntity getParamsByJson(JSONObject json, String key)
			throws Exception {
		List<NameValuePair> urlParam = new ArrayList<NameValuePair>();
		urlParam.add(new BasicNameValuePair(key, json.toString()));
		return new UrlEncodedFormEntity(urlParam, "UTF-8");
	}

	public HttpResponse requestGet() throws Exception {
		return httpClient.execute(this.httpGet);
	}

	public HttpResponse requestGet(JSONObject params) throws Exception {

		// setPlatform writes into the caller's object, so the JSON passed in gains the platform
		// keys.
		params = setPlatform(params);

		httpGet.setURI(getParamsURI(params));
		return requestGet();
	}

	private URI getParamsURI(JSONObject params) throws Exception {
		String url = this.url;
		// 发布组件地址：追加改写后的json后缀，再附带原始地址及json参数
		if (url.contains("/publish/")) {
			// Example: for base ".../publish/x" and params {"a":1}, quotes become ' and colons
			// become _, giving {'a'_1}, which is encoded and appended after "/json=". Then come
			// "?", the base with "/publish/" cut to "/", and "?json=" followed by the encoded
			// unmodified JSON.
			url += "/json="
					+ URLEncoder.encode(
							params.toString().replace("\"", "'")
									.replace(":", "_"), "UTF-8");
			url = url + "?" + this.url.replace("/publish/", "/") + "?"
					+ "json=" + URLEncoder.encode(params.toString(), "UTF-8");
		} else {
			// Other URLs get a plain query, e.g. {"a":1} becomes "?json=%7B%22a%22%3A1%7D".
			url += "?" + "json=" + URLEncoder.encode(params.toString(), "UTF-8");
		}

		URI uri = URI.create(url);
		UtilLog.d("net", "url:" + url);
		return uri;
	}

	public JSONObject requestForJson() throws Exception {

		HttpResponse response = requestGet();
		HttpEntity entity = response.getEntity();

		JSONObject object;
		// Only status 302 is followed. Each hop points the shared httpGet at the location header,
		// so a later requestGet() without parameters goes to the last redirect target. Any other
		// status, including an error, ends the loop and its body is parsed as JSON.
		while (response.getStatusLine().getStatusCode() == 302) {
			Header locationHeader = response.getFirstHeader("location");
			String sLocation = locationHeader.getValue();
			httpGet.setURI(new URI(sLocation));
			response = httpClient.execute(httpGet);
			entity = response.getEntity();

		}
		object = new JSONObject(EntityUtils.toString(entity, "UTF-8"));

		UtilLog.d("net", "result:" + object.toString());

		return object;

	}

	public JSONObject requestForJson(JSONObject params) throws Exception {

		// Unlike the GET variants, the platform data goes into the POST body as a fresh
		// getPlatform object, so params is left untouched.
		HttpResponse response = requestPost(params, getPlatform());
		HttpEntity entity = response.getEntity();
		JSONObject object;
		while (response.getStatusLine().getStatusCode() == 302) {
			Header locationHeader = response.getFirstHeader("location");
			String sLocation = locationHeader.getValue();
			httpPost.setURI(new URI(sLocation));

			response = httpClient.execute(httpPost);
			entity = response.getEntity();

		}
		object = new JSONObject(EntityUtils.toString(entity, "UTF-8"));

		UtilLog.d("net", "result:" + object.toString());

		return object;
	}

	public JSONArray requestForJsonArray() throws Exception {

		HttpResponse response = requestGet();
		HttpEntity entity = response.getEntity();

		JSONArray object;
		while (response.getStatusLine().getStatusCode() == 302) {
			Header locationHeader = response.getFirstHeader("location");
			String sLocation = locationHeader.getValue();
			httpGet.setURI(new URI(sLocation));
			response = httpClient.execute(httpGet);
			entity = response.getEntity();

		}
		object = new JSONArray(EntityUtils.toString(entity, "UTF-8"));

		UtilLog.d("net", "result:" + object.toString());

		return object;

	}

	public JSONArray requestForJsonArray(JSONObject params) throws Exception {

		// setPlatform runs here and again inside requestGet. put overwrites existing keys, so each
		// key is present only once.
		HttpResponse response = requestGet(setPlatform(params));
		HttpEntity entity = response.getEntity();

		JSONArray object;
		while (response.getStatusLine().getStatusCode() == 302) {
			Header locationHeader = response.getFirstHeader("location");
			String sLocation = locationHeader.getValue();
			httpGet.setURI(new URI(sLocation));
			response = httpClient.execute(httpGet);
			entity = response.getEntity();

		}
		object = new JSONArray(EntityUtils.toString(entity, "UTF-8"));

		UtilLog.d("net", "result:" + object.toString());

		return object;

	}

	/**
	 * Builds a new object with the same keys that setPlatform writes. If reading the device or
	 * user data fails, the error is printed and the partly filled object is still returned.
	 */
	private JSONObject getPlatform() {
		JSONObject json = new JSONObject();
		try {
			json.put("platform", "android");
			json.put("version", "2.0.0");
			json.put("udid", PhoneTools.getPhoneInfo().getPhoneIMEI());
			if (BaseApplication.getLoginUserBean() != null) {
				json.put("userid", BaseApplication.getLoginUserBean().getUserid());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	private JSONObject setPlatform(JSONObject json) {
		try {
			json.put("platform", "android");
			json.put("version", "2.0.0");
			json.put("udid", PhoneTools.getPhoneInfo().getPhoneIMEI());
			if (BaseApplication.getLoginUserBean() != null) {
				json.put("userid", BaseApplication.getLoginUserBean().getUserid());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Retargets the existing request objects, or creates them when the instance came from the
	 * no-argument constructor.
	 */
	public void setUrl(String url) throws Exception {
		this.url = url;
		if (this.httpPost == null) {
			this.httpPost = new HttpPost(this.url);

		} else {
			this.httpPost.setURI(new URI(this.url));

		}
		if (this.httpGet == null) {
			this.httpGet = new HttpGet(this.url);

		} else {
			this.httpGet.setURI(new URI(this.url));

		}
	}
}
