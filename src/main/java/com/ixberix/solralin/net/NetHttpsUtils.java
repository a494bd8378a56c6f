/*
 * Wraps JSON request data for HTTP calls, either as a URL query or as form-encoded body fields,
 * and adds a platform object holding platform name, version and device IMEI. getPublicParams and
 * getPrivateParams both call getPlatform, which reads phone info anew each time.
 */
package com.ixberix.solralin.net;

import android.util.Log;

import com.solralin.xutils.http.RequestParams;
import com.ixberix.solralin.more.PhoneTools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetHttpsUtils {
	
	/**
	 * 获取传入Json格式后的网址
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	public static String getParamsURI(String uri, JSONObject json) throws Exception{
		// The JSON is URL-encoded as UTF-8 and appended after a literal '?', so uri should carry
		// no query of its own.
		uri = uri + "?json=" + URLEncoder.encode(json.toString(), "UTF-8");
		Log.d("net", uri);
		return uri;
	}
	
	/**
	 * 返回带入Json后的UrlEncodedFormEntity
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static UrlEncodedFormEntity getParamsByJson(String nameValuePairName, JSONObject json) throws Exception{
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair(nameValuePairName,  json.toString()));
		UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(paramsList, "UTF-8");
		return uefe;
	}
	
	/**
	 * Any failure is printed and the object is returned with the keys put so far; a null IMEI
	 * leaves out udid, since JSONObject.put removes a key whose value is null.
	 */
	public static JSONObject getPlatform(){
		JSONObject platform = new JSONObject();
		try {
			platform.put("platform", "android");
			platform.put("version", "1.1.0");
			platform.put("udid", PhoneTools.getPhoneInfo().getPhoneIMEI());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;
	}
	
	
	/**
	 * 获取发送请求的公共参数
	 * @return
	 */
	public static RequestParams getPublicParams(){
		RequestParams paramsPublic = new RequestParams();
		try {
			// The body is a form entity with one field, postjson, holding the platform JSON; if
			// building it fails, the params carry no body.
			paramsPublic.setBodyEntity(NetHttpsUtils.getParamsByJson("postjson", NetHttpsUtils.getPlatform()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramsPublic;
	}
	
	/**
	 * 获取发送请求的信息，基础信息加请求信息
	 * @param json
	 * @return
	 */
	public static RequestParams getPrivateParams(JSONObject json){
		RequestParams paramsPrivate = new RequestParams();
		try {
			// Unlike getPublicParams, this sends two body fields: the caller's JSON under json and
			// the platform JSON under postjson.
			paramsPrivate.addBodyParameter("json", json.toString());
			paramsPrivate.addBodyParameter("postjson", getPlatform().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramsPrivate;
	}
}
