/*
 * Builds or updates a list footer that shows one of three child panels for a numeric state. It
 * returns the footer so the caller can keep it and pass it back on the next call instead of
 * inflating a new one.
 */
package com.ixberix.solralin.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixberix.changan.R;

public class MoreViewTools {

	/**
	 * 按状态切换底部加载视图：1 加载中，2 普通，3 没有更多，4 隐藏
	 */
	public static RelativeLayout getMoreFooterView(Context context, int footerViewState, RelativeLayout loadingFooter){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null footer is inflated fresh with no parent; a non-null one is reused, so its panels
		// keep whatever visibility they had before this call.
		if (loadingFooter == null) {
			loadingFooter = (RelativeLayout) mInflater.inflate(
					R.layout.loading_footer, null);
		}

		// The footer layout must contain all three ids; a missing one leaves a null reference and
		// the setVisibility calls below throw.
		RelativeLayout loadingRun = (RelativeLayout) loadingFooter
				.findViewById(R.id.loadingRun);
		RelativeLayout loadingNormal = (RelativeLayout) loadingFooter
				.findViewById(R.id.loadingNormal);
		RelativeLayout loadingOut = (RelativeLayout) loadingFooter
				.findViewById(R.id.loadingOut);


		// States other than 1 to 4 match no branch, so every visibility stays as it was.
		if (footerViewState == 1) {
			loadingFooter.setVisibility(View.VISIBLE);
			loadingRun.setVisibility(View.VISIBLE);
			loadingNormal.setVisibility(View.GONE);
			loadingOut.setVisibility(View.GONE);
		} else if (footerViewState == 2) {
			loadingFooter.setVisibility(View.VISIBLE);
			loadingRun.setVisibility(View.GONE);
			loadingNormal.setVisibility(View.VISIBLE);
			loadingOut.setVisibility(View.GONE);
		} else if (footerViewState == 3) {
			loadingFooter.setVisibility(View.VISIBLE);
			loadingRun.setVisibility(View.GONE);
			loadingNormal.setVisibility(View.GONE);
			loadingOut.setVisibility(View.VISIBLE);
		} else if (footerViewState == 4) {
			loadingRun.setVisibility(View.GONE);
			loadingNormal.setVisibility(View.GONE);
			loadingOut.setVisibility(View.GONE);
			loadingFooter.setVisibility(View.GONE);
		}
	
		return loadingFooter;
	
	}

}
