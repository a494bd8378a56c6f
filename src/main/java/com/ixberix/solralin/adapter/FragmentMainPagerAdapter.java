/*
 * Builds one pager page per news class. getItem creates a FragmentMainItem whose arguments carry
 * the class id under ARG_REQUEST_CLASSID, and getPageTitle labels the tab with the class name.
 * Every list element must be an NNewsclassBean.
 */
package com.ixberix.solralin.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.bean.NNewsclassBean;
import com.ixberix.solralin.changan.fragment.FragmentMainItem;

import java.util.List;

/**
 * One news list page (FragmentMainItem) per news class
 */
public class FragmentMainPagerAdapter extends FragmentStatePagerAdapter {
	private List<BaseBean> list;

	public FragmentMainPagerAdapter(FragmentManager fm, List<BaseBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		NNewsclassBean bean = (NNewsclassBean) list.get(position);
		Fragment fragment = new FragmentMainItem();
		Bundle args = new Bundle();
		// The id travels as text, so a class id of 7 reaches the fragment as "7".
		args.putString(FragmentMainItem.ARG_REQUEST_CLASSID, String.valueOf(bean.getId()));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return (this.list != null) ? this.list.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((NNewsclassBean) list.get(position)).getNewsclassname();
	}
}
