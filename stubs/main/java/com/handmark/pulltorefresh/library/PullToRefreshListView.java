// Stand-in for Chris Banes' PullToRefreshListView: PullToRefreshBase around a ListView.
// OnLastItemVisibleListener.onLastItemVisible is called when the list's last item comes
// into sight: when the list moves (its first visible position changes while not being
// dragged or flung, e.g. setSelection) so that firstVisible + visibleCount >= totalCount,
// or when a drag or fling stops with the last item in sight. Layout alone does not call it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int mFirstVisible;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean stopped = scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE;
				mScrollState = scrollState;
				if (stopped && mLastItemVisible) {
					lastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The library calls the listener only when scrolling turns idle, and counts the
				// end one item earlier (>= total - 1); here onScroll also calls it while idle.
				boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				boolean moved = firstVisibleItem != mFirstVisible;
				boolean reached = atEnd && !mLastItemVisible && moved;
				mFirstVisible = firstVisibleItem;
				mLastItemVisible = atEnd;
				if (reached && mScrollState == SCROLL_STATE_IDLE) {
					lastItemVisible();
				}
			}
		});
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	private void lastItemVisible() {
		if (mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}
}
