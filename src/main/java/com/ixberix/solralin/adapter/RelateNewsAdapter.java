/*
 * Lists related news by title. getView reuses rows through a holder kept in the row's tag, sets
 * the title from the NNewsBean at the position, and gives the whole row a click listener. That
 * listener passes the bean and the stored context to JumpTools.JumpToDetail. Each list element
 * must be an NNewsBean.
 */
package com.ixberix.solralin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.common.JumpTools;

import java.util.List;

/**
 * Related news of a news item: the title; a click opens the related news
 */
public class RelateNewsAdapter extends BaseAdapter {

	private List<BaseBean> list;
	private LayoutInflater mInflater;
	/**
	 * Kept only to hand to JumpTools.JumpToDetail when a row is clicked.
	 */
	private Context context;

	public RelateNewsAdapter(Context context, List<BaseBean> list,
			LayoutInflater inflater) {
		this.context = context;
		this.list = list;
		this.mInflater = inflater;
	}

	@Override
	public int getCount() {
		return (this.list != null) ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_relatenews_list,
					null, false);
			holder.ac_relate_newstitle = (TextView) convertView
					.findViewById(R.id.ac_relate_newstitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			// Final so the listener can capture it. The listener is replaced each time a row is
			// bound, so a reused row always jumps to the news it now shows.
			final NNewsBean bean = (NNewsBean) list.get(position);
			holder.ac_relate_newstitle.setText(bean.getNewstitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpTools.JumpToDetail(context, bean);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView ac_relate_newstitle;
	}
}
