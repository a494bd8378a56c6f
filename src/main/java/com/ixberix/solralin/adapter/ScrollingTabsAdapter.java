/*
 * Supplies the tab buttons for a scrolling tab strip. Each tab is inflated from tab_scrolling,
 * given a width of one third of the display width, and labelled with the class name of the
 * NNewsclassBean at its position.
 */
package com.ixberix.solralin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.astuetz.viewpager.extensions.TabsAdapter;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.bean.NNewsclassBean;

import java.util.List;

public class ScrollingTabsAdapter implements TabsAdapter {
	private Activity mContext;
	private List<BaseBean> list;

	public ScrollingTabsAdapter(Activity ctx,List<BaseBean> list) {
		this.mContext = ctx;
		this.list=list;
	}

	@Override
	public View getView(int position) {
		Button tab = (Button) this.mContext.getLayoutInflater().inflate(
				R.layout.tab_scrolling, null);
		RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth()/3 , RelativeLayout.LayoutParams.WRAP_CONTENT);
		tab.setLayoutParams(ll);
		// Positions at or beyond the list size keep the layout's default text, and entries must be
		// NNewsclassBean for this cast to succeed.
		if (position < list.size()) {
			tab.setText(((NNewsclassBean)list.get(position)).getNewsclassname());
		}
		return tab;
	}
}
