package com.ixberix.solralin.base.request;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.http.client.HttpRequest;

/**
 * GET wrapper that sends no request parameters, so any query values must already be in actionurl.
 */
public class BaseRequestGet {
	//网络请求类	
	public HttpUtils http;
	/**
	 * Null unless the two-argument constructor is used.
	 */
	public RequestCallBack<String>	callBack=null;
	/**
	 * 含回调
	 * @param httpUtils
	 * @param callB
	 */
	public BaseRequestGet(HttpUtils httpUtils,RequestCallBack<String> callB) {
		super();
		this.http = httpUtils;
		this.callBack=callB;
	}
	/**
	 * 不含回调
	 * @param httpUtils
	 */
	public BaseRequestGet(HttpUtils httpUtils) {
		super();
		this.http = httpUtils;
	}	
	/**
	 * 执行请求
	 * @param actionurl
	 * @throws Exception
	 */
	public void execute(String actionurl) throws Exception {
		// 无参数封装
		http.send(HttpRequest.HttpMethod.GET, actionurl,null, callBack);
	}
}
