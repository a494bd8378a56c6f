/*
 * Backs a list of news items, one row each: a title, a picture sized to the screen width at a 4:7
 * height ratio, and a bottom bar with comment count, support count and time. A topic item shown
 * outside topic mode hides that bar, and tapping its picture opens the topic list instead of video
 * playback. The support area and the comment popup check login, then post JSON through
 * AddSurpportNews or AddComment. These share the HttpUtils that initData creates. On a success
 * result, the item's counter is raised locally and notifyDataSetChanged redraws the rows.
 */
package com.ixberix.solralin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.bean.NCommentBean;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.common.JumpTools;
import com.ixberix.solralin.tools.InputTools;
import com.ixberix.solralin.tools.NetTools;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.ixberix.solralin.view.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class NewsAdapter extends BaseAdapter {

	/**
	 * Every entry must be an NNewsBean, because getView casts each one; a null list makes getCount
	 * report 0.
	 */
	private List<BaseBean> list;
	BaseApplication mApp;
	private LayoutInflater mInflater;
	private Context context;
	private boolean showPic;
	public HttpUtils mHttpUtils;
	/**
	 * When true, topic items keep their bottom bar and their picture opens video playback instead
	 * of the topic list.
	 */
	private boolean istopic;
	private boolean hassupport = false;
	private View popparent;

	public NewsAdapter(Context context, List<BaseBean> list,
			LayoutInflater inflater, boolean istopic) {
		// initData runs before the fields below are assigned, which works because it sets up only
		// the loader, the image options, the HTTP client and the application reference, none of
		// which use the constructor arguments.
		initData();
		this.context = context;
		this.list = list;
		this.mInflater = inflater;
		this.showPic = NetTools.checkOutShowPic(context);
		this.istopic = istopic;
	}

	protected ImageLoader imageLoader;

	public void initData() {
		imageLoader = ImageLoader.getInstance();

		// The loading placeholder is shown while downloading and for an empty URI, and the
		// launcher icon is shown on failure; RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, which halves bitmap memory for these wide pictures.
		optionsHeader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading)
				// 下载过程中的图片
				.showImageForEmptyUri(R.drawable.default_loading)
				// 下载为空时候的图片
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				// 开启内存缓存
				.cacheOnDisc(true)
				// 开启外存缓存
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过的DisplayImageOption对象
		// Both request classes pass this one client to BaseRequestPost, so it must exist before
		// any click can build a request.
		mHttpUtils = new HttpUtils();
		mApp = BaseApplication.getSelf();
	}

	DisplayImageOptions optionsHeader;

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
		// The position doubles as the id, so an id only stays tied to an item while the list order
		// is unchanged.
		return position;
	}
	/**
	 * One listener instance is shared by every row's image load.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycling: a new row is inflated and its child views are looked up once into a
		// ViewHolder stored as the tag, and a reused convertView gets the same holder back from
		// getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_list, null,
					false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			holder.ac_news_commentnum = (TextView) convertView
					.findViewById(R.id.ac_news_commentnum);
			holder.ac_news_supportnum = (TextView) convertView
					.findViewById(R.id.ac_news_supportnum);
			holder.ac_news_newstime = (TextView) convertView
					.findViewById(R.id.ac_news_newstime);

			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.ac_news_bottombar = (LinearLayout) convertView
					.findViewById(R.id.ac_news_bottombar);
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			final NNewsBean bean = (NNewsBean) list.get(position);
			holder.tv_title.setText(bean.getNewstitle());
			DisplayMetrics outMetrics = new DisplayMetrics();

			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);
			int width_display = outMetrics.widthPixels;
			// Integer division truncates, for example a 1080 px wide screen gives 1080 * 4 / 7 =
			// 617 px of height.
			int height_display = width_display * 4 / 7;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width_display, height_display);
			holder.iv_bg.setLayoutParams(lp);
			imageLoader.displayImage(bean.getListpicurl(), holder.iv_bg,
					optionsHeader, animateFirstListener);
			// Rows whose item has a topic id, while not in topic mode, hide the bar; the picture
			// click below uses the same test to choose the topic list over video.
			if (bean.getTopicid() != null && !istopic) {
				holder.ac_news_bottombar.setVisibility(View.GONE);
			} else {

				holder.ac_news_bottombar.setVisibility(View.VISIBLE);
				// Appending "" turns the number into text, since setText(int) would look it up as
				// a resource id.
				holder.ac_news_commentnum.setText(bean.getCommentnum() + "");
				holder.ac_news_supportnum.setText(bean.getSupportnum() + "");
				holder.ac_news_newstime.setText(bean.getVideotime());
				popparent = convertView;
				// Opens the comment popup anchored to the bottom of the window for this row's
				// item.
				holder.ll2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PopupWindow mPopupWindow = getCommentPopupWindow(
								context, false, bean, null);

						mPopupWindow.showAtLocation(popparent, Gravity.BOTTOM,
								0, 0);
						mPopupWindow.update();
					}
				});
			}
			holder.iv_bg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (bean.getTopicid() != null && !istopic) {
						JumpTools.JumpToTopiclist(context, bean);
					} else {
						String url = bean.getNewsvideourl();
						JumpTools.JumpToPlayVideoInfo(context, url, bean);
					}
				}
			});
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (UtilTools.isLogin()) {
						// A true return from addCommentId is treated as already supported, so no
						// request is sent.
						if (UtilTools.addCommentId(context, bean
								.getId().toString())) {
							ViewTools.showLongToast(context,
									"you\u2019ve already supported");
						} else {
							// The request body carries the logged-in user id and the news id; any
							// exception from building or sending it is printed and swallowed.
							JSONObject params = new JSONObject();
							try {
								params.put("userid", BaseApplication
										.getLoginUserBean().getUserid());
								params.put("newsid", bean.getId());
								new AddSurpportNews(bean)
										.execute(CommonRequestUrl.AddCASupportService,
												params);
							} catch (Exception e) {
								e.printStackTrace();
							}

							hassupport = true;

						}

					} else {
						// Not logged in: the positive button goes to login and the negative
						// listener does nothing.
						ViewTools.showConfirm(context, "",
								"please login first", "enter", "cancle",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										JumpTools.JumpToLogin(context);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Builds a full-width, content-high popup with a comment field and a send button; the last
	 * constructor argument makes it focusable so the field can take keyboard input.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private PopupWindow getCommentPopupWindow(final Context context,
			boolean isFloor, final NNewsBean bean,
			final NCommentBean commentbean) {
		View popupView = mInflater.inflate(R.layout.popupwindow_comment_reply, null);
		final PopupWindow CommentPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		final EditText etCommentContent = (EditText) popupView
				.findViewById(R.id.etCommentContent);
		CommentPopupWindow.setOutsideTouchable(true);
		CommentPopupWindow.setTouchable(true);
		// A background drawable is set so that the outside-touch setting takes effect on platform
		// versions that need one.
		CommentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		CommentPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Resize mode lets the soft keyboard push the popup up instead of covering the field.
		CommentPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputTools.KeyBoard(etCommentContent, "open");
		CommentPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup dismiss it and are consumed; others return false so
				// the popup's own views still get them.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					CommentPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupView.findViewById(R.id.btnSend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (UtilTools.isLogin()) {
							// If validation reports an empty comment, nothing is sent and the
							// popup stays open.
							if (!ViewTools.validateDataIsNull(context,
									etCommentContent, "comment")) {
								JSONObject params = new JSONObject();
								try {
									LoginUserBean userBean = BaseApplication
											.getLoginUserBean();

									params.put("userid", userBean.getUserid());
									params.put("name", userBean.getUsername());
									params.put("newsid", bean.getId());
									params.put("content",
											etCommentContent.getText()
													.toString());

									new AddComment(bean)
											.execute(CommonRequestUrl.AddCACommentService,
													params);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The popup closes once the send is attempted, even if building
								// the request threw.
								CommentPopupWindow.dismiss();

							}
						} else {
							ViewTools.showConfirm(context, "",
									"please login before comment", "enter",
									"cancle",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											JumpTools.JumpToLogin(context);
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
										}
									});
						}
					}
				});

		return CommentPopupWindow;
	}

	/**
	 * Posts a comment and handles the reply: the "result" field is compared with three
	 * CommonResult values, and only SUCCESS changes local state. A null body or a parse error is
	 * printed and ignored, and a network failure shows a toast.
	 */
	private class AddComment extends BaseRequestPost {

		public AddComment(final NNewsBean bean) {
			super(mHttpUtils, new RequestCallBack<String>() {
				public void onStart() {
					super.onStart();
				}

				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						if (responseInfo.result != null) {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.SUCCESS)) {
								ViewTools.showShortToast(context,
										"comment success");
								// Counts are raised locally instead of being fetched again, for
								// example 4 comments become 5 once notifyDataSetChanged rebinds
								// the row.
								bean.setCommentnum(bean.getCommentnum() + 1);
								NewsAdapter.this.notifyDataSetChanged();
							}

							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.MESSAGE)) {
								// MESSAGE shows the server's own "message" text as a long toast.
								ViewTools.showLongToast(context, UtilTools
										.getJSONString("message", jsonObject));
							}

							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.FAIL)) {
								ViewTools.showShortToast(context, "bad server");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ViewTools.showShortToast(context, "bad service");
				}
			});

		}
	}

	/**
	 * Posts a support with the same reply handling as AddComment, but raises supportnum and shows
	 * the MESSAGE text as a short toast.
	 */
	private class AddSurpportNews extends BaseRequestPost {

		public AddSurpportNews(final NNewsBean bean) {
			super(mHttpUtils, new RequestCallBack<String>() {
				public void onStart() {
					super.onStart();
				}

				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						if (responseInfo.result != null) {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.SUCCESS)) {
								ViewTools.showShortToast(context,
										"support success");
								bean.setSupportnum(bean.getSupportnum() + 1);
								NewsAdapter.this.notifyDataSetChanged();
							}

							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.MESSAGE)) {
								ViewTools.showShortToast(context, UtilTools
										.getJSONString("message", jsonObject));
							}

							if (UtilTools.getJSONString("result", jsonObject)
									.equals(CommonResult.FAIL)) {
								ViewTools.showShortToast(context, "bad server");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ViewTools.showShortToast(context, "bad service");
				}
			});

		}
	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		LinearLayout ll1;
		LinearLayout ll2;
		LinearLayout ll3;
		ImageView iv_bg;
		TextView tv_title;
		TextView ac_news_commentnum;
		TextView ac_news_supportnum;
		TextView ac_news_newstime;

		LinearLayout ac_news_sharepane;
		LinearLayout ac_news_bottombar;
	}
}
