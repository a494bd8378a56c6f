// Stand-in for xUtils' RequestCallBack: what HttpUtils.send reports to, on the main thread.
package com.solralin.xutils.http.callback;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;

/**
 * xUtils' callback also has onLoading and onCancelled; this one has neither.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
