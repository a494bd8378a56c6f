/*
 * Shows a paged news list in a pull-to-refresh ListView, eight items per request. onRefreshData
 * resets to page 1 and marks the next response to replace the list; onLoadMore advances the page
 * and appends to it. The GetNewsList callback shares the fields isClear, pageIndex, allCount,
 * isLoading and newsList with these two methods, and rolls pageIndex back on a failed or
 * unreadable response. The footer is set to mode 2 while items remain and to mode 4 once all are
 * loaded. Exiting takes two Back presses within 2000 ms.
 */
package com.ixberix.solralin.changan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zshu.android.common.util.DateHelper;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;
import com.ixberix.changan.R;
import com.ixberix.solralin.adapter.NewsAdapter;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.BaseFragmentActivity;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

	@ViewInject(R.id.btnUserCenter)
	private Button btnUserCenter;

	/**
	 * Set by the first Back press and reset to false by a timer task after 2000 ms.
	 */
	private static Boolean isQuit = false;
	private static Handler handler;
	private PullToRefreshListView mPullRefreshListView;
	private ListView newmainlist;
	private NewsAdapter newsadapter;
	private List<BaseBean> newsList = new ArrayList<>();
	private RelativeLayout loadingFooter;
	/**
	 * The 1-based page last requested. It is incremented before a load-more request and
	 * decremented again when that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Total item count taken from the server's "allcount". It stays 0 until the first successful
	 * response, so onLoadMore returns early because size() >= 0.
	 */
	private int allCount;
	private boolean isLoading = false;// 是否正在加载更多
	/**
	 * True for a refresh, telling the response handler to clear the list before adding items;
	 * false for load-more, which appends.
	 */
	private boolean isClear = false;
	private String requestTypeid = "101";
	/**
	 * Part of the shared-preferences key under which the last refresh time is stored and read.
	 */
	private String mynewsid = "mainlisttime";
	Timer timer = new Timer();// 实例化Timer类

	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading; // 加载

	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload; // 加载失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@OnClick(R.id.btnUserCenter)
	public void goUserInfo(View RootView){
		if(!UtilTools.isLogin()){
			Intent login=new Intent(aContext,
					LoginActivity.class);
			startActivity(login);
		}else{
			Intent userInfo=new Intent(aContext,
					UserInfoActivity.class);
			startActivity(userInfo);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setShowIndicator(false);// 去掉滚动的时候右边的小横线
		newmainlist = mPullRefreshListView.getRefreshableView();
		newmainlist.setFadingEdgeLength(0);
		// Builds the footer in mode 2 from the still-null field. Later calls pass this existing
		// footer with mode 2 or 4 and ignore the return value.
		loadingFooter = ViewTools
				.getMoreFooterView(aContext, 2, loadingFooter);
		newmainlist.addFooterView(loadingFooter);
		LoadData();
		reLayoutReload = (RelativeLayout) findViewById(R.id.reLayoutReload);
		reLayoutReload.setVisibility(View.GONE);
		// Starts the first page load as soon as the views are set up.
		onRefreshData();

		reLayoutReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the loading overlay again before retrying; onSuccess and onFailure hide
				// it.
				reLayoutLoading.setVisibility(View.VISIBLE);
				onRefreshData();
			}
		});
		loadingFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoadMore();
			}
		});
		mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reads the refresh time saved after a successful list rebuild, defaulting to "no
				// refresh", and shows its difference from now as the pull header label. Returning
				// false lets the touch reach the list.
				String oldRefreshTime = UtilTools.getStringSharedPreferences(
						aContext, CommonData.SPREFRESHTIME + "ids"
								+ mynewsid, CommonData.SPREFRESHTIME
								+ "ids" + mynewsid, "no refresh");

				mPullRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								DateHelper.cntTimeDifference(oldRefreshTime,
										" before"));
				return false;
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						onRefreshData();

					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						onLoadMore();

					}
				});
	}

	/**
	 * Not guarded by isLoading. It always requests page 1, and isClear makes the response replace
	 * the current list.
	 */
	public void onRefreshData() {
		isClear = true;
		pageIndex = 1;

		JSONObject params = new JSONObject();
		try {
			params.put("pageindex", pageIndex);
			params.put("pagesize", 8);
			new GetNewsList().execute(
					CommonRequestUrl.GetCANewslistService, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onLoadMore() {
		// 加载中或已全部加载时不再请求
		if (isLoading || newsList == null || newsList.size() >= allCount) {
			return;
		}
		isClear = false;

		JSONObject params = new JSONObject();
		try {
			// Incremented before the request so that the failure paths can step it back to the
			// last page that loaded.
			pageIndex++;
			params.put("pageindex", pageIndex);
			params.put("pagesize", 8);
			params.put("allcount", allCount);
			new GetNewsList().execute(
					CommonRequestUrl.GetCANewslistService, params);
			// Set after execute; onSuccess and onFailure clear it again.
			isLoading = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class GetNewsList extends BaseRequestPost {
		public GetNewsList() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					reLayoutReload.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Clears the loading flag and stops the pull spinner whatever the body
					// contains.
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					reLayoutLoading.setVisibility(View.GONE);
					try {

						if (responseInfo.result != null) {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.SUCCESS)) {
								// On a refresh the list is emptied, so the branch below builds a
								// new list and adapter.
								if (isClear == true && newsList != null) {
									newsList.clear();
								}
								// An empty list is replaced by a new list parsed from "list",
								// wrapped in a new adapter, and the refresh time is saved.
								// Otherwise the parsed items are appended to the current list.
								if (newsList == null
										|| newsList.size() == 0) {
									newsList = UtilTools
											.getListFromJSONArray(jsonObject
															.getJSONArray("list"),
													new NNewsBean(),
													NNewsBean.class);
									newsadapter = new NewsAdapter(aContext,
											newsList, mInflater, false);
									newmainlist.setAdapter(newsadapter);
									UtilTools.setStringSharedPreferences(
											aContext,
											CommonData.SPREFRESHTIME
													+ "ids" + mynewsid,
											CommonData.SPREFRESHTIME
													+ "ids" + mynewsid,
											DateHelper.getNow());
								} else {
									newsList.addAll(UtilTools
											.getListFromJSONArray(jsonObject
															.getJSONArray("list"),
													new NNewsBean(),
													NNewsBean.class));
								}
								newsadapter.notifyDataSetChanged();

								// If "allcount" is missing, getInt throws after the list was
								// already updated, and the catch rolls the page back.
								allCount = jsonObject.getInt("allcount");
								// With allcount 20 and 16 items held, the footer stays in mode 2;
								// with 24 held, it switches to mode 4.
								if (allCount > newsList.size()) {
									ViewTools.getMoreFooterView(aContext, 2,
											loadingFooter);
								} else {
									ViewTools.getMoreFooterView(aContext, 4,
											loadingFooter);
								}

							} else if (UtilTools.getJSONString("result",
									jsonObject).equals(CommonResult.MESSAGE)) {
								// A MESSAGE result leaves the list unchanged and switches the
								// footer to mode 4, as when everything is loaded.
								ViewTools.getMoreFooterView(aContext, 4,
										loadingFooter);
							} else if (newsList == null || newsList.size() == 0) {
								// 服务器出错，还没有数据
								reLayoutReload.setVisibility(View.VISIBLE);
							}
						} else {
							// A null body counts as a failed page, so the index steps back.
							if (pageIndex > 1) {
								pageIndex--;
							}
						}
					} catch (Exception e) {
						// A parse error also steps the page back. The reload panel is shown only
						// when there are no items to display.
						if (pageIndex > 1) {
							pageIndex--;
						}

						if ((newsList != null
								&& newsList.size() > 0)) {
							reLayoutReload.setVisibility(View.GONE);
						} else {
							reLayoutReload.setVisibility(View.VISIBLE);
						}
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure rolls back the page in the same way and puts the footer
					// back to mode 2; tapping the footer calls onLoadMore again.
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					if (pageIndex > 1) {
						pageIndex--;
					}

					if ((newsList != null
							&& newsList.size() > 0)) {
						reLayoutReload.setVisibility(View.GONE);
					} else {
						reLayoutReload.setVisibility(View.VISIBLE);
					}
					reLayoutLoading.setVisibility(View.GONE);
					ViewTools.getMoreFooterView(aContext, 2,
							loadingFooter);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double-press exit: a first Back press shows the toast and sets isQuit. A second press
		// within 2000 ms exits the app and finishes this activity. After 2000 ms the timer task
		// resets isQuit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isQuit == false) {
				isQuit = true;
				ViewTools.showShortToast(aContext, "Press again to exit the program");
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				mApp.exit();
				aContext.finish();
			}
		}
		return false;
	}

	@Override
	protected void LoadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops a pending isQuit reset task when the activity is destroyed.
		timer.cancel();
	}

	@Override
	protected void initViewVisible() {

	}

	@Override
	protected void initData() {

	}
}
