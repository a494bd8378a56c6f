// Stand-in for xUtils' RequestParams: the body of a POST sent by HttpUtils, either
// an HttpEntity given with setBodyEntity or the added parameters as a form.
package com.solralin.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset == null ? "UTF-8" : charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** The body to send: the entity if one was set, else the parameters form-encoded. */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		// With no parameters this gives an empty form, where xUtils gives null.
		return new UrlEncodedFormEntity(bodyParams, charset);
	}
}
