/*
 * Supplies a list view with one row per comment. getView inflates a row only when none is handed
 * back for reuse, caches its three text views in a holder stored as the row's tag, then fills
 * name, time and text from the bean at that position. Every list element must be an NCommentBean,
 * since getView casts without checking.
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
import com.ixberix.solralin.bean.NCommentBean;

import java.util.List;

/**
 * Comments of a news item: name, time, content
 */
public class CommentAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the caller's later changes show once the adapter is told
	 * the data changed; a null list counts as zero rows.
	 */
	private List<BaseBean> list;
	private LayoutInflater mInflater;

	public CommentAdapter(Context context, List<BaseBean> list,
			LayoutInflater inflater) {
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
		// With no row to reuse, a new one is inflated and its views are looked up once; a reused
		// row brings its holder back through the tag, sparing findViewById on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_comment_list, null,
					false);
			holder.ac_comment_name = (TextView) convertView
					.findViewById(R.id.ac_comment_name);
			holder.ac_comment_createtime = (TextView) convertView
					.findViewById(R.id.ac_comment_createtime);
			holder.ac_comment_content = (TextView) convertView
					.findViewById(R.id.ac_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are only requested for positions below getCount, which is zero for a null or empty
		// list, so this guard never skips a real row.
		if (list != null && list.size() > 0) {
			NCommentBean bean = (NCommentBean) list.get(position);
			holder.ac_comment_name.setText(bean.getName());
			holder.ac_comment_createtime.setText(bean.getCreatetime());
			holder.ac_comment_content.setText(bean.getContent());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView ac_comment_name;
		TextView ac_comment_createtime;
		TextView ac_comment_content;
	}
}
