/*
 * Request params that, when built without a charset, start with platform, version and IMEI body
 * fields; the charset constructor adds none.
 */
package com.ixberix.solralin.net;

import com.solralin.xutils.http.RequestParams;
import com.ixberix.solralin.more.PhoneTools;

public class SolralinRequestParams extends RequestParams{

	public SolralinRequestParams() {
		super();
		addBodyParameter("platform", "android");
		addBodyParameter("version", "1.0.0");
		addBodyParameter("udid", PhoneTools.getPhoneInfo().getPhoneIMEI());
	}

	public SolralinRequestParams(String charset) {
		super(charset);
	}

}
