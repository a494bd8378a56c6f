/*
 * Shows one news category as a paged pull-to-refresh list fetched eight items at a time. initView
 * wires the list, footer and listeners and requests page 1 at once; pull-down and the reload
 * button call onRefreshData, while the last visible item and the footer call onLoadMore. The
 * GetNewsList callback then replaces or appends newsList according to isClear and updates
 * allCount, pageIndex, isLoading, the footer and the reload layout.
 */
package com.ixberix.solralin.changan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zshu.android.common.util.DateHelper;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.ixberix.changan.R;
import com.ixberix.solralin.adapter.NewsAdapter;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.BaseFragment;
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
 * 
 * 新闻列表加载Fragment（处理Pulltorefurbishlistview有关事件）
 */
public class FragmentMainItem extends BaseFragment {    

	/**
	 * 分类ID参数键
	 */
	public static final String ARG_REQUEST_CLASSID = "classid";
	private PullToRefreshListView mPullRefreshListView;
	private ListView newmainlist;
	/**新闻数据*/
	private List<BaseBean> newsList=new ArrayList<BaseBean>();
	/**新闻数据适配器*/
	private NewsAdapter newsadapter;
	/** 底部的Fotter布局 */
	private RelativeLayout loadingFooter;
	/**第一次加载数据动画*/
	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading;	
	/**重新加载button以及layout*/
	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload;
	
	/**当前加载索引*/
	private int pageIndex = 1;
	/**总条目数*/
	private int allCount;
	/**是否正在加载更多*/
	private boolean isLoading=false;
	private View rootView;
	
	/**
	 * True for a refresh, so a successful response replaces newsList; false for load-more, so the
	 * page is appended.
	 */
	private boolean isClear=false;
	private String requestTypeid="101";
	/**
	 * Suffix of the preferences key holding the last refresh time, read in onTouch and written on
	 * success.
	 */
	private String mynewsid="mainlisttime";
	private String newsclassid="";
	private static Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initData() {

			
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs an arguments bundle; without one getArguments() returns null and this throws.
		newsclassid=getArguments().getString(ARG_REQUEST_CLASSID);
		rootView =  inflater.inflate(R.layout.fragment_main_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setShowIndicator(false);
		// 获取listview的引用
		newmainlist = mPullRefreshListView.getRefreshableView();
		newmainlist.setFadingEdgeLength(0);
		// 添加底部
		loadingFooter = ViewTools.getMoreFooterView(aContext,2,loadingFooter);
		// This footer is later passed back to ViewTools.getMoreFooterView to switch between states
		// 2 and 4.
		newmainlist.addFooterView(loadingFooter);

		// LoadData is empty here, so the first request comes from onRefreshData below.
		LoadData();
		//重试加载
		reLayoutReload = (RelativeLayout) rootView.findViewById(R.id.reLayoutReload);
		reLayoutReload.setVisibility(View.GONE);
		onRefreshData();
		reLayoutReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reLayoutLoading.setVisibility(View.VISIBLE);
				onRefreshData();
			}
		});
		//加载更多
		loadingFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoadMore();
			}
		});

		// Rebuilds the last-updated label from the stored time on each touch and returns false so
		// the pull-to-refresh view still handles the gesture.
		mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {	 
			 @Override 
			 public boolean onTouch(View v, MotionEvent event) {
				String s =UtilTools.getStringSharedPreferences(aContext,CommonData.SPREFRESHTIME+"ids"+mynewsid,CommonData.SPREFRESHTIME+"ids"+mynewsid,"no refresh");//通过键值，取用所存储的值并显示输出
				mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateHelper.cntTimeDifference(s," before"));
				//下拉刷新
				return false;  
			 }  
		 });  
		//下拉刷新事件监听
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}
			
		});
		//监听最后一个item是否可见
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				onLoadMore();
				
			}
		});

		return rootView;
	}

	@Override
	protected void initViewVisible() {
			
	}

	@Override
	protected void LoadData() {

			

	}
	//刷新数据
	public void onRefreshData(){
		// Resetting to page 1 with isClear set makes the refreshed page replace the list instead
		// of extending it.
		isClear=true;
		pageIndex=1;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("newsclassid", newsclassid);
			jsonobj.put("pageindex",pageIndex);
			jsonobj.put("pagesize", 8);
			new GetNewsList().execute(CommonRequestUrl.GetCANewslistService, jsonobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	//加载更多
	public void onLoadMore(){
		//加载中或已全部加载时不再请求
		if(isLoading||newsList==null||newsList.size()>=allCount){
			// allCount is 0 until the first success, so nothing loads before page 1. Example:
			// allcount 20 with pages of 8 fills 8, 16, then 20, after which this returns.
			return;
		}
		isClear=false;
		JSONObject jsonobj = new JSONObject();
		try {
			// Incremented before sending; the callbacks decrement it on failure, a null body or a
			// parsing error so the same page is asked for next.
			pageIndex++;
			jsonobj.put("newsclassid", newsclassid);
			jsonobj.put("pageindex",pageIndex);
			jsonobj.put("pagesize", 8);
			jsonobj.put("allcount",allCount);
			new GetNewsList().execute(CommonRequestUrl.GetCANewslistService, jsonobj);
			// Cleared in onSuccess and onFailure, so further load-more calls are ignored while
			// this request runs.
			isLoading=true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//获取新闻列表
	private class GetNewsList extends BaseRequestPost{		
		/**
		 * Each instance sends one request through the fragment's mHttpUtils, and its callback
		 * reads and writes the fragment's fields directly.
		 */
		public GetNewsList() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					reLayoutReload.setVisibility(View.GONE);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					isLoading=false;
					mPullRefreshListView.onRefreshComplete();
					reLayoutLoading.setVisibility(View.GONE);	
					try {
						if(responseInfo.result!=null){//获取返回的Json包
							JSONObject jsonObject= new JSONObject(responseInfo.result);
							// Only SUCCESS changes the list; MESSAGE only sets footer state 4, and
							// any other code shows the retry layout if nothing is loaded yet.
							if( UtilTools.getJSONString("result",jsonObject).equals(CommonResult.SUCCESS)){					
								if(isClear){
									if(newsList!=null)
									newsList.clear();
									
								}
								// An empty list, as after a refresh or on first load, gets a new
								// list, adapter and saved refresh time; otherwise the page is
								// appended.
								if(newsList==null||newsList.size()==0){
									newsList=UtilTools.getListFromJSONArray(jsonObject.getJSONArray("list"), new NNewsBean(), NNewsBean.class);
									newsadapter = new NewsAdapter(aContext,newsList,mInflater,false);
									newmainlist.setAdapter(newsadapter);
									UtilTools.setStringSharedPreferences(aContext, CommonData.SPREFRESHTIME+"ids"+mynewsid, CommonData.SPREFRESHTIME+"ids"+mynewsid, DateHelper.getNow());//键值对映
								}else{
									newsList.addAll(UtilTools.getListFromJSONArray(jsonObject.getJSONArray("list"), new NNewsBean(), NNewsBean.class));
								}
																
								newsadapter.notifyDataSetChanged();
								//判断是否分完成,控制加载更多布局显示
								allCount=jsonObject.getInt("allcount");
								// Example: 20 total with 16 loaded keeps footer state 2; 20 of 20
								// sets state 4, and onLoadMore then stops.
								if(allCount>newsList.size()){
									ViewTools.getMoreFooterView(aContext,2,loadingFooter);
								}else{
									ViewTools.getMoreFooterView(aContext,4,loadingFooter);
								}
							}else if(UtilTools.getJSONString("result",jsonObject).equals(CommonResult.MESSAGE)){
								ViewTools.getMoreFooterView(aContext,4,loadingFooter);
								
							}else if(newsList==null||newsList.size()==0){
								//服务器出错，还没有数据
								reLayoutReload.setVisibility(View.VISIBLE);
							}
						}else {
							// A null body counts as empty, so a load-more page is rolled back.
							if(pageIndex>1){
								//空数据，页码-1
								pageIndex--;
							}
	
						}
							
					} catch (Exception e) {
						// Parsing errors also roll back the page; the retry layout appears only if
						// nothing is loaded.
						if(pageIndex>1){
								//空数据，页码-1
								pageIndex--;
						}
						//第一次打开页面失败
						if(newsList!=null&&newsList.size()>0){
							reLayoutReload.setVisibility(View.GONE);
						}else{
							reLayoutReload.setVisibility(View.VISIBLE);
						}
						
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Clearing isLoading here lets onLoadMore run again after an error.
					isLoading=false;
					mPullRefreshListView.onRefreshComplete();
					if(pageIndex>1){
						//空数据 页码-1
						pageIndex--;
					}
					//第一次打开页面失败
					if(newsList!=null&&newsList.size()>0){
						reLayoutReload.setVisibility(View.GONE);
					}else{
						reLayoutReload.setVisibility(View.VISIBLE);
					}
					reLayoutLoading.setVisibility(View.GONE);
					// The footer is set back to state 2 after an error, the same state used while
					// more pages remain.
					ViewTools.getMoreFooterView(aContext,2,loadingFooter);
				}
			});
		}
	}
}
