package com.ixberix.solralin.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.ViewUtils;

/**
 * Base screen: initData, initView, view injection, initViewVisible; subclasses call LoadData themselves
 */
public abstract class BaseActivity extends Activity {

	protected Activity aContext;
	protected LayoutInflater mInflater;
	protected HttpUtils mHttpUtils = new HttpUtils();
	protected BaseApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aContext = this;
		mInflater = getLayoutInflater();
		mApp = BaseApplication.getSelf();
		mApp.addActivity(this);
		initData();
		initView();
		ViewUtils.inject(this);
		initViewVisible();
	}

	@Override
	protected void onDestroy() {
		mApp.removeActivity(this);
		super.onDestroy();
	}

	/** prepares data before the views exist */
	protected abstract void initData();

	/** sets the content view */
	protected abstract void initView();

	/** sets the views' initial visibility and texts */
	protected abstract void initViewVisible();

	/** loads the screen's data */
	protected abstract void LoadData();
}
