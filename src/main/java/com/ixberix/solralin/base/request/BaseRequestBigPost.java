/*
 * Wraps an HttpUtils client and an optional string callback to send a POST whose request
 * parameters are built from a JSON object by NetHttpsUtils.getPrivateParams.
 */
package com.ixberix.solralin.base.request;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.http.client.HttpRequest;
import com.ixberix.solralin.net.NetHttpsUtils;

import org.json.JSONObject;

public class BaseRequestBigPost {
	//网络请求类	
	public HttpUtils http;
	/**
	 * Stays null when the one-argument constructor is used, and is passed to send as is.
	 */
	public RequestCallBack<String>	callBack=null;
	/**
	 * 含回调
	 * @param httpUtils
	 * @param callB
	 */
	public BaseRequestBigPost(HttpUtils httpUtils,RequestCallBack<String> callB) {
		super();
		this.http = httpUtils;
		this.callBack=callB;
	}
	/**
	 * 不含回调
	 * @param httpUtils
	 */
	public BaseRequestBigPost(HttpUtils httpUtils) {
		super();
		this.http = httpUtils;
	}	
	/**
	 * 执行请求
	 * @param actionurl
	 * @param params
	 * @throws Exception
	 */
	public void execute(String actionurl,JSONObject params) throws Exception {
		//参数封装
		http.send(HttpRequest.HttpMethod.POST, actionurl,NetHttpsUtils.getPrivateParams(params), callBack);
	}
}
