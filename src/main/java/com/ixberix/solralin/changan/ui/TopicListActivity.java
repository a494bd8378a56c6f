/*
 * Shows a paged, pull-to-refresh list of news items for one topic, whose title and id arrive as
 * intent extras. Setup, pulling down and tapping the reload panel call onRefreshData, which asks
 * the server for page 1. Reaching the last row or tapping the footer calls onLoadMore for the next
 * page. Both post a JSON body through GetNewsList. Its callback replaces or extends newsList
 * depending on isClear, rebuilds or notifies the adapter, and records allCount so later load-more
 * calls know when to stop. pageIndex, isClear, isLoading and allCount are shared between the
 * request methods and the callback, so each response is read using whatever the latest request
 * left in them.
 */
package com.ixberix.solralin.changan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zshu.android.common.util.DateHelper;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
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

import org.json.JSONObject;

/**
 * 专题列表页
 */
public class TopicListActivity extends BaseFragmentActivity {

	/**
	 * Footer row under the list that getMoreFooterView redraws in place. Mode 2 is used while rows
	 * remain to fetch and after a failure. Mode 4 is used once the list holds allCount rows or the
	 * server answers MESSAGE.
	 */
	private RelativeLayout loadingFooter;
	@ViewInject(R.id.ac_topic_close)
	private Button ac_topic_close;
	@ViewInject(R.id.textView1)
	private TextView ac_topic_topicname;
	private PullToRefreshListView mPullRefreshListView;
	private ListView newmainlist;
	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading;
	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload;

	private List<BaseBean> newsList = new ArrayList<BaseBean>();
	private NewsAdapter newsadapter;
	/**
	 * Total reported by the last successful response. It starts at 0, so onLoadMore refuses to run
	 * until the first page has arrived (0 rows >= 0).
	 */
	private int allCount;
	/**
	 * Set by onLoadMore and cleared in both callbacks, so repeated last-item events during a
	 * pending request do not fetch the same page twice.
	 */
	private boolean isLoading = false;// 是否正在加载更多

	/**
	 * 1-based number of the page last requested. The callbacks step it back by one when a
	 * load-more attempt fails, so the next attempt asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * True for a refresh and false for a load-more; tells the callback whether to drop the old
	 * rows first.
	 */
	private boolean isClear = false;
	private String topicid = "";
	private static Handler handler;

	private String requestTypeid = "";

	/**
	 * Suffix of the shared-preferences key where the last refresh time is written and later read
	 * by the touch listener.
	 */
	private String mynewsid = "mainlisttime";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_topiclist);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setShowIndicator(false);

		newmainlist = mPullRefreshListView.getRefreshableView();
		newmainlist.setFadingEdgeLength(0);

		loadingFooter = ViewTools.getMoreFooterView(aContext,
				2, loadingFooter);
		newmainlist.addFooterView(loadingFooter);
		ac_topic_topicname = (TextView) findViewById(R.id.textView1);
		/** 专题名称 */
		ac_topic_topicname.setText(getIntent().getExtras().getString(
				CommonData.INTENT_NEWS_TITLE));

		/** 专题id */
		topicid = getIntent().getExtras().getString(
				CommonData.INTENT_NEWS_TOPIC);
		/** 标题栏关闭按钮 */

		ac_topic_close = (Button) findViewById(R.id.ac_topic_close);
		ac_topic_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LoadData();
		reLayoutReload = (RelativeLayout) findViewById(R.id.reLayoutReload);
		reLayoutReload.setVisibility(View.GONE);
		onRefreshData();
		reLayoutReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading panel is shown again because both callbacks hide it.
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

		/** touch时显示距上次刷新的时间 */
		mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Falls back to "no refresh" when no time was ever saved. Returning false lets the
				// pull-to-refresh list still handle the gesture.
				String oldRefreshTime = UtilTools.getStringSharedPreferences(
						aContext, CommonData.SPREFRESHTIME + mynewsid,
						CommonData.SPREFRESHTIME + mynewsid, "no refresh");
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
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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

	@Override
	protected void initViewVisible() {

	}

	@Override
	protected void LoadData() {

	}

	/**
	 * Always requests page 1 with 8 rows and sets isClear so the response replaces the current
	 * rows. It does not check isLoading. Errors building or sending the request are only printed.
	 */
	public void onRefreshData() {
		isClear = true;
		pageIndex = 1;
		JSONObject json = new JSONObject();
		try {
			json.put("topicid", topicid);
			json.put("pageindex", pageIndex);
			json.put("pagesize", 8);
			new GetNewsList().execute(
					CommonRequestUrl.GetCANewslistService, json);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onLoadMore() {
		// 加载中或已全部加载时不再请求
		if (isLoading || newsList == null || newsList.size() >= allCount) {
			return;
		}
		isClear = false;
		JSONObject json = new JSONObject();
		try {
			pageIndex += 1;
			/** 专题id */
			json.put("topicid", topicid);
			/** 请求页码 */
			json.put("pageindex", pageIndex);
			/** 每页条数 */
			json.put("pagesize", 8);
			/** 总数 */
			json.put("allcount", allCount);
			new GetNewsList().execute(
					CommonRequestUrl.GetCANewslistService, json);
			// Set only after execute returns without throwing.
			isLoading = true;

		} catch (Exception ex) {
			ex.printStackTrace();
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
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					reLayoutLoading.setVisibility(View.GONE);
					try {
						if (responseInfo.result != null) {
							JSONObject json = new JSONObject(responseInfo.result);
							if (UtilTools.getJSONString("result", json).equals(
									CommonResult.SUCCESS)) {
								// Clearing on refresh leaves size 0, so the else branch below
								// builds a fresh list and adapter.
								if (isClear && newsList != null)
									newsList.clear();
								if (newsList != null && newsList.size() != 0) {
									newsList.addAll(UtilTools
											.getListFromJSONArray(
													json.getJSONArray("list"),
													new NNewsBean(),
													NNewsBean.class));
								} else {
									// A refresh or a first page replaces the list and adapter and
									// stores the current time as the last refresh. A load-more
									// does neither.
									newsList = UtilTools.getListFromJSONArray(
											json.getJSONArray("list"),
											new NNewsBean(), NNewsBean.class);
									newsadapter = new NewsAdapter(aContext,
											newsList, mInflater, true);
									newmainlist.setAdapter(newsadapter);

									UtilTools
											.setStringSharedPreferences(
													aContext,
													CommonData.SPREFRESHTIME + mynewsid,
													CommonData.SPREFRESHTIME + mynewsid,
													DateHelper.getNow());
								}

								newsadapter.notifyDataSetChanged();

								// Example: allCount 20 with 16 rows loaded gives mode 2; after the
								// third page gives 20 rows, mode 4.
								allCount = json.getInt("allcount");
								if (allCount > newsList.size())
									ViewTools.getMoreFooterView(aContext, 2,
											loadingFooter);
								else
									ViewTools.getMoreFooterView(aContext, 4,
											loadingFooter);
							} else if (UtilTools.getJSONString("result", json)
									.equals(CommonResult.MESSAGE)) {
								// The list is left unchanged; only the footer switches to mode 4.
								ViewTools.getMoreFooterView(aContext, 4,
										loadingFooter);
							} else if (newsList == null || newsList.size() == 0) {
								// 服务器出错，还没有数据
								reLayoutReload.setVisibility(View.VISIBLE);
							}
						} else {
							// Without a body, the page number is stepped back so the same page is
							// requested next time.
							if (pageIndex > 1) {
								pageIndex--;
							}
						}
					} catch (Exception ex) {
						// The reload panel is shown only when nothing is on screen; otherwise the
						// existing rows stay.
						if (pageIndex > 1) {
							pageIndex--;
						}
						if (newsList != null && newsList.size() > 0)
							reLayoutReload.setVisibility(View.GONE);
						else
							reLayoutReload.setVisibility(View.VISIBLE);
						ex.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Same rollback as a failed parse. The footer returns to mode 2 so tapping it
					// retries.
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					if (pageIndex > 1) {
						pageIndex--;
					}
					if (newsList != null && newsList.size() > 0)
						reLayoutReload.setVisibility(View.GONE);
					else
						reLayoutReload.setVisibility(View.VISIBLE);
					reLayoutLoading.setVisibility(View.GONE);
					ViewTools.getMoreFooterView(aContext, 2, loadingFooter);

				}
			});
		}
	}

}
