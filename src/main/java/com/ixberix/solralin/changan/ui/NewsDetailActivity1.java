/*
 * Shows a news detail screen made of a pull-to-refresh comment list with a tappable footer, a
 * related-news list, a comment and support count bar, and an embedded video surface. initView sets
 * the layout, attaches the shared MediaPlayer to the SurfaceView's holder, and installs the click,
 * touch and refresh listeners. Inline playback starts only when the surface reports creation
 * through surfaceCreated, which prepares the stream asynchronously and starts it once it is ready.
 * The play button instead passes the same url to a separate player screen through JumpTools.
 * Tapping the comment count opens the popup built by getCommentPopupWindow, which opens the
 * keyboard and checks login before accepting a comment.
 */
package com.ixberix.solralin.changan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import com.solralin.xutils.view.annotation.ViewInject;
import com.ixberix.changan.R;
import com.ixberix.solralin.adapter.CommentAdapter;
import com.ixberix.solralin.adapter.NewsAdapter;
import com.ixberix.solralin.adapter.RelateNewsAdapter;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.BaseFragmentActivity;
import com.ixberix.solralin.bean.NCommentBean;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.common.JumpTools;
import com.ixberix.solralin.tools.InputTools;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻详情页面
 */
public class NewsDetailActivity1 extends BaseFragmentActivity implements SurfaceHolder.Callback {

	private ListView newmainlist;
	private NewsAdapter newsadapter;
	/**
	 * Passed to RelateNewsAdapter in initView as the related-news rows.
	 */
	private List<BaseBean> newsList = new ArrayList<BaseBean>();
	/**
	 * Filled in initView with 22 comment entries before it is handed to CommentAdapter for the
	 * pull-to-refresh list.
	 */
	private List<BaseBean> commentList = new ArrayList<BaseBean>();
	private RelateNewsAdapter relateNewsAdapter ;
	private ListView relatenewslist;
	private CommentAdapter commentAdapter;
	private TextView ac_news_commentnum,ac_news_supportnum;
	
	// 当前的页码
	private int pageIndex = 1;
	// 总条目数
	private int allCount;
	// 是否清空结果集
	private boolean isClear = false;
	private PullToRefreshListView mPullRefreshListView;
	// ListView脚布局
	private RelativeLayout loadingFooter;

	// 刷新时间记录所用的类型标识
	private String requestTypeid = "101";
	// 重新加载按钮
	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload;
	// 加载动画
	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading;
	@ViewInject(R.id.ac_topic_close)
	private Button ac_topic_close;
	
	
	
	//视频播放代码
	String url="http://media.example/newsvideo/sample.mp4";
	
	
	/**
	 * Single player created in initView, prepared in surfaceCreated and released in onDestroy, so
	 * no call on it may follow onDestroy.
	 */
	MediaPlayer player;
	SurfaceView surface;
	 private ImageButton ac_news_playbtn;
	 private RelativeLayout ac_detail_play;
	SurfaceHolder surfaceHolder;
	    private static Handler handler;
	    private boolean isPlaying;
	    private int currentPosition=0;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// getExtras() returns null when the intent carries no extras, so opening this screen
		// without them throws here; the bean is kept only in this local.
		NNewsBean bean = (NNewsBean) getIntent().getExtras().get(
				CommonData.INTENT_NEWS_BEAN);
	}

	@Override
	protected void initView() {
		// Must run before every findViewById below, otherwise those lookups return null.
		setContentView(R.layout.activity_newsdetail);
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_commentlist);
		relatenewslist = (ListView) findViewById(R.id.ac_detail_relatenewslist);
		
		ac_news_commentnum =(TextView)findViewById(R.id.ac_news_commentnum);
		ac_news_supportnum=(TextView)findViewById(R.id.ac_news_supportnum);
		
		 // Created before the surface callback is registered at 142, so surfaceCreated always
		 // finds a non-null player.
		 player = new MediaPlayer();
		 
		 
		 ac_detail_play = (RelativeLayout) findViewById(R.id.ac_detail_play); 
		 surface = (SurfaceView) findViewById(R.id.player_surface);
		 ac_news_playbtn = (ImageButton) findViewById(R.id.player_overlay_play);
		 
		//视频播放代码
		 ac_detail_play.setDrawingCacheEnabled(false);
		 player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
	            @Override
	            public void onBufferingUpdate(MediaPlayer mp, int percent) {
	                System.out.println("缓冲了的百分比 : " + percent + " %");

	            }
	        });
		 surfaceHolder = surface.getHolder();
		 // Registering this activity is what later triggers surfaceCreated and so the automatic
		 // inline playback.
		 surfaceHolder.addCallback(this);
	     // Fixes the buffer at 320x220 pixels whatever the view's size; the surface scales it to
	     // fit the view.
	     surfaceHolder.setFixedSize(320, 220);   
	     // This setType call is deprecated and ignored from API 11 onward, where the type is
	     // chosen automatically.
	     surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	     
	     ac_news_playbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the url on a separate playback screen rather than using the inline
				// surface.
				JumpTools.JumpToPlayVideo(aContext, url, "aa");
				
			}
		});
	     
		mPullRefreshListView.setShowIndicator(false);
		// The footer and the adapter are attached to this inner ListView, not to the
		// pull-to-refresh wrapper.
		newmainlist = mPullRefreshListView.getRefreshableView();

		// 去掉ListView滚动时上下渐变
		newmainlist.setFadingEdgeLength(0);

		// 初始化ListView底部布局
		loadingFooter = ViewTools.getMoreFooterView(aContext, 2, loadingFooter);
		// Added before setAdapter at 207; on platforms before API 19, adding a footer after the
		// adapter is set throws.
		newmainlist.addFooterView(loadingFooter);
		
		ac_topic_close = (Button) findViewById(R.id.ac_topic_close);
		ac_topic_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 评论数点击响应
		ac_news_commentnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发表评论框
				PopupWindow mPopupWindow = getCommentPopupWindow(
						NewsDetailActivity1.this, false, null, null);
				// Anchors the popup to the bottom of the window that holds the count view;
				// update() then applies the popup's current settings.
				mPopupWindow.showAtLocation(ac_news_commentnum,
						Gravity.BOTTOM, 0, 0);
				mPopupWindow.update();
			}
		});
		
		LoadData();
		
		
		
		relateNewsAdapter = new RelateNewsAdapter(this, newsList,mInflater);
		
		relatenewslist.setAdapter(relateNewsAdapter);
		
		
		// Adds entries with indices 0 to 21, each name suffixed with its index and sharing the
		// same time and content, so the list has rows once the adapter is set.
		for(int x=0;x<22;x++){
			NCommentBean bean = new NCommentBean();
			bean.setName("Susan"+x);
			bean.setCreatetime("11-22 22:22");
			bean.setContent("测试评论");
			commentList.add(bean);
		}
			
		commentAdapter = new CommentAdapter(this,
				commentList,mInflater);
		
		newmainlist.setAdapter(commentAdapter);

		/** ***************************无数据 加载中  刷新 逻辑控制************************************* */
		reLayoutReload = (RelativeLayout) findViewById(R.id.reLayoutReload);
		// The reload panel starts hidden and appears only through later state changes; clicking it
		// shows the loading panel and calls onRefreshData again.
		reLayoutReload.setVisibility(View.GONE);
		onRefreshData();

		// 重新加载
		reLayoutReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reLayoutLoading.setVisibility(View.VISIBLE);
				onRefreshData();
			}
		});

		// 点击加载更多 上拉加载时使用
		loadingFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoadMore();
			}
		});

		mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The same string, SPREFRESHTIME plus requestTypeid, is used both as the
				// preferences file name and as the key; with nothing stored, the default text is
				// returned and passed to DateHelper.
				String oldRefreshTime = UtilTools.getStringSharedPreferences(
						aContext, CommonData.SPREFRESHTIME + requestTypeid,
						CommonData.SPREFRESHTIME + requestTypeid, "从未刷新");
				mPullRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								DateHelper
										.cntTimeDifference(oldRefreshTime, "前"));
				// Returning false lets the list keep handling the touch, so pulling to refresh
				// still works after the label is updated.
				return false;
			}
		});

		// 下拉刷新
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both this pull-down and the reload panel route into onRefreshData, while
						// the footer click and reaching the last item both route into onLoadMore.
						onRefreshData();
					}
				});

		// Listview 拉至最底部后加载
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						onLoadMore();
					}
				});
		
	}

	@Override
	protected void LoadData() {
		

		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// reset() returns the player to its idle state, so setDataSource below is legal even when
		// the surface is recreated after an earlier prepare.
		player.reset();

		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
    	// Uses the field, which holds the same holder that is passed in as the argument.
    	player.setDisplay(surfaceHolder);
    	
    	 try {
 				// setDataSource can throw for a bad path or state; the catch at 303 resets the
 				// player and shows the same toast as the error listener.
 				player.setDataSource(url);
 				// 异步准备，不阻塞界面；准备好后开始播放
 				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
 					@Override
 					public void onPrepared(MediaPlayer mp) {
 						mp.start();
 					}
 				});
 				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
 					@Override
 					public boolean onError(MediaPlayer mp, int what, int extra) {
 						// Returning true marks the error as handled, so MediaPlayer does not go on
 						// to call a completion listener.
 						mp.reset();
 						ViewTools.showShortToast(aContext, "video can not be played");
 						return true;
 					}
 				});
 				// Returns at once; onPrepared then runs on the main thread and starts playback.
 				player.prepareAsync();
 				
 				
 				
 			} catch (Exception e) {
 				e.printStackTrace();
 				player.reset();
 				ViewTools.showShortToast(aContext, "video can not be played");
 			}
    	 
    	
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop() is called only while playing, and release() then frees the codec and surface
		// resources held by the player.
		if( player.isPlaying()){
			player.stop();
		}
		player.release();
		
	}
	@Override
	protected void initViewVisible() {
		
	}
	 
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	public void onRefreshData() {
	}

	public void onLoadMore() {
	}

	
	
	@SuppressLint("ClickableViewAccessibility") 
	private PopupWindow getCommentPopupWindow(Context context,
			boolean isFloor, NNewsBean bean, NCommentBean commentbean) {
		// 创建PopupWindow
		View popupView = mInflater.inflate(
				R.layout.popupwindow_comment_reply, null);
		// The final true makes the popup focusable, which the EditText needs to receive keyboard
		// input.
		PopupWindow CommentPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		final EditText etCommentContent = (EditText) popupView
				.findViewById(R.id.etCommentContent);
		CommentPopupWindow.setOutsideTouchable(true);
		CommentPopupWindow.setTouchable(true);
		// A background drawable is needed for touches outside the popup to reach it on older
		// platform versions.
		CommentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置 PopupWindow 的输入方法模式以便用户可以与其进行交互
		CommentPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置Popupwindow的窗口不会挤压遮挡的view
		CommentPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 打开键盘
		InputTools.KeyBoard(etCommentContent, "open");
		CommentPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup closes it and consumes the event; all other touches
				// pass through.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					CommentPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// 点击发表评论
		popupView.findViewById(R.id.btnSend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only logged-in users can send; for a guest a confirm dialog is shown and
						// both of its buttons only close it.
						if (UtilTools.isLogin()) {
							if (!ViewTools.validateDataIsNull(context,
									etCommentContent, "评论内容")) {
								// Runs only when the content field is not empty; the popup is then
								// dismissed.
								JSONObject json = new JSONObject();
								CommentPopupWindow.dismiss();
							}
						} else {
							// 提示用户登录后才能评论
							ViewTools.showConfirm(context, "", "登录后才能评论",
									"确定", "取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									},
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
						}
					}
				});
		return CommentPopupWindow;
	}
	
	
}
