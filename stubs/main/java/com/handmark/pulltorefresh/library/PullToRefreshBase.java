// Stand-in for Chris Banes' PullToRefreshBase: a vertical layout holding a small
// "last updated" label over a refreshable view. A touch that starts while the view
// is at its top and moves down by more than PULL_DISTANCE_DP, then lifts, calls
// OnRefreshListener.onRefresh; the label shows from the pull until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Sets the text of the label shown over the refreshable view. */
	public static class LoadingLayoutProxy {
		private final TextView mLabel;

		LoadingLayoutProxy(TextView label) {
			mLabel = label;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mLabel.setText(label);
		}
	}

	private static final int PULL_DISTANCE_DP = 50;

	private final TextView mHeader;
	private final T mRefreshableView;
	private final LoadingLayoutProxy mLoadingLayoutProxy;
	private final float mPullDistance;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnTouchListener mOnTouchListener;
	private boolean mPulling;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;

		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLoadingLayoutProxy = new LoadingLayoutProxy(mHeader);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** The view that scrolls and gets refreshed; made once, in the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its top, so that a pull refreshes. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	/** This stand-in draws no pull indicator: nothing to show or hide. */
	public void setShowIndicator(boolean showIndicator) {
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	/** The listener sees every touch on this view, also those its list goes on to handle. */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mOnTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mOnTouchListener != null && mOnTouchListener.onTouch(this, event)) {
			return true;
		}
		boolean pulledFar = mPulling && event.getY() - mDownY > mPullDistance;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = isReadyForPullStart();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulledFar) {
				mHeader.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			mPulling = false;
			// A pull released while a refresh is still running calls onRefresh again here; the
			// library ignores pulls until onRefreshComplete.
			if (pulledFar) {
				mRefreshing = true;
				mHeader.setVisibility(VISIBLE);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else if (!mRefreshing) {
				mHeader.setVisibility(GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			if (!mRefreshing) {
				mHeader.setVisibility(GONE);
			}
			break;
		default:
			break;
		}
		boolean handled = super.dispatchTouchEvent(event);
		// keep the gesture coming to this view when a pull may start on an empty list
		return handled || mPulling;
	}
}
