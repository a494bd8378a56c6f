package com.ixberix.solralin.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.ViewUtils;

/**
 * Base fragment: initData, initView (returns the fragment's view), view injection,
 * initViewVisible; subclasses call LoadData themselves
 */
public abstract class BaseFragment extends Fragment {

	protected Activity aContext;
	protected LayoutInflater mInflater;
	protected HttpUtils mHttpUtils = new HttpUtils();
	protected BaseApplication mApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		aContext = getActivity();
		mInflater = inflater;
		mApp = BaseApplication.getSelf();
		initData();
		View view = initView(inflater, container, savedInstanceState);
		ViewUtils.inject(this, view);
		initViewVisible();
		return view;
	}

	/** prepares data before the view exists */
	protected abstract void initData();

	/** inflates and returns the fragment's view */
	protected abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/** sets the views' initial visibility and texts */
	protected abstract void initViewVisible();

	/** loads the fragment's data */
	protected abstract void LoadData();
}
