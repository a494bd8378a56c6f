/*
 * Shows a news item's detail on top of the video player activity. The title, comment count and
 * like count come from intent extras. The screen lists related news and a paged comment list
 * inside a pull-to-refresh view. onRefreshData resets to page 1 and fires both the related-news
 * request and the first comment page. onLoadMore fires from the footer or when the last item
 * shows, and requests the next page of 8 comments until the list holds allCount items. isClear
 * tells the comment callback whether to replace or append, and pageIndex is rolled back when a
 * page fails. Tapping the comment count opens a popup that posts a comment.
 */
package com.ixberix.solralin.changan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zshu.android.common.util.DateHelper;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.ViewUtils;
import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.ixberix.changan.R;
import com.ixberix.solralin.adapter.CommentAdapter;
import com.ixberix.solralin.adapter.NewsAdapter;
import com.ixberix.solralin.adapter.RelateNewsAdapter;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.bean.NCommentBean;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.common.JumpTools;
import com.ixberix.solralin.tools.InputTools;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.videolan.vlc.gui.video.VideoPlayerActivity2;

public class NewsDetailActivity extends VideoPlayerActivity2 {
	/**
	 * Set to this activity in onCreate, before initData and initView pass it to helpers.
	 */
	Context aContext;

	private RelativeLayout ac_detail_play;// 播放按钮图层
	/**
	 * 文章相关资讯显示ListView
	 */
	private ListView relatenewslist;
	/**
	 * The list inside mPullRefreshListView that shows comments, with loadingFooter as its footer.
	 */
	private ListView newmainlist;

	private RelativeLayout loadingFooter;
	private TextView ac_news_commentnum;// 评论按钮
	private TextView ac_news_supportnum;// 点赞按钮
	private boolean isPlaying;// 标记是否在播放
	private ImageButton ac_news_playbtn;
	LayoutInflater mInflater;

	@ViewInject(R.id.ac_topic_close)
	private Button ac_topic_close;

	private List<BaseBean> newsList = new ArrayList<BaseBean>();
	private List<BaseBean> commentList = new ArrayList<BaseBean>();
	private NewsAdapter newsadapter;

	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading;
	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload;

	/**
	 * The page number sent with comment requests. A refresh resets it to 1, load-more raises it,
	 * and it is lowered back when that page fails.
	 */
	private int pageIndex = 1;// 文章列表的页面
	/**
	 * The total comment count from the last successful reply. It stays 0 until then, so onLoadMore
	 * does nothing before the first page arrives.
	 */
	private int allCount;
	private boolean isLoading = false;// 是否正在加载更多评论
	/**
	 * True for a refresh, so the next successful comment reply replaces commentList. False for
	 * load-more, so the reply is appended.
	 */
	private boolean isClear = false;// 是否清空adapter
	private PullToRefreshListView mPullRefreshListView;
	private RelateNewsAdapter relateNewsAdapter;
	private CommentAdapter commentAdapter;
	/**
	 * Suffix of the shared-preferences key that holds the last refresh time.
	 */
	private String requestTypeid = "101";
	private static Handler handler;
	private HttpUtils mHttpUtils = new HttpUtils();
	private int newsid;// 新闻ID
	/**
	 * Starts from the "commentnum" extra and is raised locally after each successful post.
	 */
	private int commentnum;// 评论数

	MediaPlayer player;
	SurfaceView surface;
	SurfaceHolder surfaceHolder;
	String url = "http://video.example/newsvideo/sample.mp4";
	private int currentPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData and initView, which both use aContext.
		aContext = this;
		mInflater = this.getLayoutInflater();
		initData();
		initView();
	}

	protected void initData() {
		// Throws if the activity was started without extras.
		NNewsBean bean = (NNewsBean) getIntent().getExtras().get(CommonData.INTENT_NEWS_BEAN);

	}

	protected void initView() {
		setContentView(R.layout.activity_newsdetail);
		// Injection must follow setContentView so annotated fields such as reLayoutLoading find
		// their views.
		ViewUtils.inject(this);

		mPullRefreshListView = ((PullToRefreshListView) findViewById(R.id.pull_refresh_commentlist));
		relatenewslist = (ListView) this.findViewById(R.id.ac_detail_relatenewslist);
		ac_news_commentnum = (TextView) this.findViewById(R.id.ac_news_commentnum);
		ac_news_supportnum = (TextView) this.findViewById(R.id.ac_news_supportnum);
		String title = getIntent().getStringExtra(CommonData.INTENT_NEWS_TITLE);
		((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : getIntent().getStringExtra("itemTitle"));
		// A missing extra falls back to 0, so a screen opened without a news id requests data for
		// id 0.
		newsid = getIntent().getIntExtra(CommonData.INTENT_NEWS_ID, 0);
		commentnum = getIntent().getIntExtra("commentnum", 0);
		ac_news_commentnum.setText(commentnum + "");
		ac_news_supportnum.setText(getIntent().getIntExtra("supportnum", 0) + "");

		mPullRefreshListView.setShowIndicator(false);
		newmainlist = mPullRefreshListView.getRefreshableView();

		newmainlist.setFadingEdgeLength(0);

		// The footer starts in state 2, the same state the comment callback sets while more
		// comments remain.
		loadingFooter = ViewTools.getMoreFooterView(aContext, 2, loadingFooter);
		newmainlist.addFooterView(loadingFooter);
		ac_topic_close = (Button) this.findViewById(R.id.ac_topic_close);
		ac_topic_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ac_news_commentnum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the popup for a new top-level comment, with isFloor false and no beans.
				PopupWindow mPopupWindow = getCommentPopupWindow(NewsDetailActivity.this, false, null, null);

				mPopupWindow.showAtLocation(ac_news_commentnum, Gravity.BOTTOM, 0, 0);
				mPopupWindow.update();
			}
		});
		relateNewsAdapter = new RelateNewsAdapter(this, newsList, mInflater);
		relatenewslist.setAdapter(relateNewsAdapter);

		commentAdapter = new CommentAdapter(this, commentList, mInflater);

		newmainlist.setAdapter(commentAdapter);

		reLayoutReload = (RelativeLayout) this.findViewById(R.id.reLayoutReload);
		reLayoutReload.setVisibility(View.GONE);

		// Sends the first requests once both adapters are attached to their lists.
		onRefreshData();

		reLayoutReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry shows the loading layer, and the comment request's onStart hides the
				// reload layer.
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

				// On every touch, reads the stored last-refresh time for this type id (or "no
				// refresh") and shows the elapsed time as the pull header's label. Returning false
				// leaves the touch to the list.
				String oldRefreshTime = UtilTools.getStringSharedPreferences(aContext, CommonData.SPREFRESHTIME + requestTypeid,
						CommonData.SPREFRESHTIME + requestTypeid, "no refresh");
				mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						DateHelper.cntTimeDifference(oldRefreshTime, " before"));
				return false;
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshData();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				onLoadMore();

			}
		});
	}

	public void onRefreshData() {
		// Setting isClear and pageIndex before the requests go out makes the reply replace the
		// list with page 1.
		isClear = true;
		pageIndex = 1;
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("newsid", newsid);
			// The same JSON object serves both requests. When it is passed to the related-news
			// request it holds only newsid, and pageindex and pagesize are added before the
			// comment request.
			new GetRelateNewsList().execute(CommonRequestUrl.GetCARelativeNewslistService, jsonobj);
			jsonobj.put("pageindex", pageIndex);
			jsonobj.put("pagesize", 8);
			new GetCommentList().execute(CommonRequestUrl.GetCACommentService, jsonobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the player if it is still playing and then releases it, only when a player exists.
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
		}
	}

	public void onLoadMore() {
		// 加载中或已全部加载时不再请求
		if (isLoading || commentList.size() >= allCount) {
			return;
		}
		isClear = false;
		JSONObject jsonobj = new JSONObject();
		try {
			// The page is raised before sending. The comment callbacks lower it again if this page
			// fails, so a retry asks for the same page.
			pageIndex++;
			jsonobj.put("newsid", newsid);
			jsonobj.put("pageindex", pageIndex);
			jsonobj.put("pagesize", 8);
			jsonobj.put("allcount", allCount);
			new GetCommentList().execute(CommonRequestUrl.GetCACommentService, jsonobj);
			// Blocks duplicate calls from footer clicks and the last-item listener until a
			// callback clears it.
			isLoading = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取评论列表
	private class GetCommentList extends BaseRequestPost {
		public GetCommentList() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					reLayoutReload.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Clears the loading guard and ends the pull animation whatever the reply
					// holds.
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					reLayoutLoading.setVisibility(View.GONE);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (UtilTools.getJSONString("result", jsonObject).equals(CommonResult.SUCCESS)) {
							if (isClear) {
								commentList.clear();
							}
							commentList.addAll(UtilTools.getListFromJSONArray(jsonObject.getJSONArray("list"), new NCommentBean(), NCommentBean.class));
							commentAdapter.notifyDataSetChanged();
							allCount = jsonObject.getInt("allcount");
							// The footer goes to state 2 while allcount exceeds the items shown,
							// and to 4 once all are loaded. With allcount 10, page 1 (8 items)
							// gives 2 and page 2 (10 items) gives 4.
							ViewTools.getMoreFooterView(aContext, allCount > commentList.size() ? 2 : 4, loadingFooter);
						} else {
							// A non-success reply undoes the increment from onLoadMore. Page 1 is
							// never lowered below 1.
							if (pageIndex > 1) {
								pageIndex--;
							}
							ViewTools.getMoreFooterView(aContext, 4, loadingFooter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					isLoading = false;
					mPullRefreshListView.onRefreshComplete();
					if (pageIndex > 1) {
						pageIndex--;
					}
					// The reload layer appears only when no comments are shown, so a failed
					// load-more keeps the existing comments visible.
					reLayoutReload.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
					reLayoutLoading.setVisibility(View.GONE);
				}
			});
		}
	}

	// 获取相关新闻
	private class GetRelateNewsList extends BaseRequestPost {
		public GetRelateNewsList() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (UtilTools.getJSONString("result", jsonObject).equals(CommonResult.SUCCESS)) {
							// Related news is always replaced, never appended. Failures and
							// non-success replies leave the old list in place.
							newsList.clear();
							newsList.addAll(UtilTools.getListFromJSONArray(jsonObject.getJSONArray("list"), new NNewsBean(), NNewsBean.class));
							relateNewsAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}

	// 发表评论
	private class AddComment extends BaseRequestPost {
		public AddComment() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (UtilTools.getJSONString("result", jsonObject).equals(CommonResult.SUCCESS)) {
							ViewTools.showShortToast(aContext, "comment success");
							// The count is raised locally rather than reread from the server.
							// onRefreshData then reloads page 1 so the new comment appears.
							commentnum++;
							ac_news_commentnum.setText(commentnum + "");
							onRefreshData();
						} else {
							// For any other result, the server's message is shown as a long toast.
							ViewTools.showLongToast(aContext, UtilTools.getJSONString("message", jsonObject));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ViewTools.showShortToast(aContext, "bad service");
				}
			});
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private PopupWindow getCommentPopupWindow(final Context context, final boolean isFloor, NNewsBean bean, NCommentBean commentbean) {
		View popupView = mInflater.inflate(R.layout.popupwindow_comment_reply, null);
		// The last argument makes the popup focusable, so its EditText can take keyboard input.
		final PopupWindow CommentPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		final EditText etCommentContent = (EditText) popupView.findViewById(R.id.etCommentContent);
		CommentPopupWindow.setOutsideTouchable(true);
		CommentPopupWindow.setTouchable(true);
		// Setting a background lets the popup receive outside touches and the back key on older
		// platform versions.
		CommentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		CommentPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Resize mode makes room for the soft keyboard instead of letting it cover the popup.
		CommentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputTools.KeyBoard(etCommentContent, "open");

		// 点击弹窗外部时关闭评论弹窗
		CommentPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An ACTION_OUTSIDE touch is consumed after dismissing. Every other touch is
				// passed on to the popup's views.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					CommentPopupWindow.dismiss();

					return true;
				}
				return false;
			}
		});

		popupView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only logged-in users can post. Others get a confirm dialog whose positive button
				// opens login and whose negative button does nothing.
				if (UtilTools.isLogin()) {
					if (!ViewTools.validateDataIsNull(context, etCommentContent, "comment")) {
						JSONObject jsonObject = new JSONObject();
						try {
							LoginUserBean userBean = BaseApplication.getLoginUserBean();
							// The request body holds the user id and username from the logged-in
							// bean, the news id and the typed text.
							jsonObject.put("userid", userBean.getUserid());
							jsonObject.put("name", userBean.getUsername());
							jsonObject.put("newsid", newsid);
							jsonObject.put("content", etCommentContent.getText().toString());
							new AddComment().execute(CommonRequestUrl.AddCACommentService, jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The popup closes right after the request is sent, before any reply
						// arrives. When validation of the text fails, it stays open.
						if (isFloor) {

							CommentPopupWindow.dismiss();
						} else {
							CommentPopupWindow.dismiss();
						}
					}

				} else {
					ViewTools.showConfirm(context, "", "please login before comment", "enter", "cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JumpTools.JumpToLogin(context);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
			}
		});

		return CommentPopupWindow;
	}
}
