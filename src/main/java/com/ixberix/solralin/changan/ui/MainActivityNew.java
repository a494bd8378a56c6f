/*
 * Runs the main screen, which loads news categories and shows them as a fragment pager with a
 * scrolling tab strip, both built over the same newsClasslist. A loading layer and a reload layer
 * follow the category request. The reload layer hides when the request starts, and shows on
 * failure or on an unexpected reply. Tapping it shows the loading layer and requests again. The
 * top button opens login or user info depending on login state, and the back key must be pressed
 * twice within two seconds to exit.
 */
package com.ixberix.solralin.changan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.viewpager.extensions.ScrollingTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;
import com.ixberix.changan.R;
import com.ixberix.solralin.adapter.FragmentMainPagerAdapter;
import com.ixberix.solralin.adapter.ScrollingTabsAdapter;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.base.BaseFragmentActivity;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.bean.NNewsclassBean;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.ixberix.solralin.update.UpdateChecker;
import com.ixberix.solralin.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivityNew extends BaseFragmentActivity {
	@ViewInject(R.id.scrolling_tabs)
	private ScrollingTabsView mScrollingTabs;
	@ViewInject(R.id.pager)
	private CustomViewPager mPager;

	@ViewInject(R.id.reLayoutLoading)
	private RelativeLayout reLayoutLoading;
	@ViewInject(R.id.reLayoutReload)
	private RelativeLayout reLayoutReload;

	private TabsAdapter mScrollingTabsAdapter;
	private PagerAdapter mPagerAdapter;

	/**
	 * A successful reply replaces this reference with a new list rather than filling the existing
	 * one.
	 */
	private List<BaseBean> newsClasslist = new ArrayList<BaseBean>();
	/**
	 * This is static, so the flag is shared by every instance of this activity. True means one
	 * back press happened within the last two seconds.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();

	@OnClick(R.id.button1)
	public void goUserInfo(View v) {
		if (!UtilTools.isLogin()) {

			Intent login = new Intent(aContext, LoginActivity.class);
			startActivity(login);

		} else {
			Intent userInfo = new Intent(aContext, UserInfoActivity.class);
			startActivity(userInfo);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateChecker.checkForDialog(this, CommonRequestUrl.GetDGUpdateInfoService, false);
		// reLayoutReload must already be injected when super.onCreate returns, or this call would
		// throw.
		reLayoutReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading layer before retrying. The request's onStart then hides the
				// reload layer.
				reLayoutLoading.setVisibility(View.VISIBLE);
				initData();
			}
		});
	}

	@Override
	protected void initData() {
		JSONObject params = new JSONObject();
		try {
			// Any exception from building or sending the request is only logged, and no layer
			// changes.
			params.put("typeid", "1");
			new GetNewsClass().execute(CommonRequestUrl.GetNewsclassService, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mainnew);
	}

	private class GetNewsClass extends BaseRequestPost {
		public GetNewsClass() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					reLayoutReload.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					reLayoutLoading.setVisibility(View.GONE);
					try {
						if (responseInfo.result != null) {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// There are three outcomes. SUCCESS builds the tabs. MESSAGE shows the
							// server's text and leaves the reload layer hidden. Any other result
							// shows the reload layer so the user can retry.
							if (UtilTools.getJSONString("result", jsonObject).equals(CommonResult.SUCCESS)) {
								newsClasslist = UtilTools.getListFromJSONArray(jsonObject.getJSONArray("list"), new NNewsclassBean(),
										NNewsclassBean.class);
								getNewsClassData();
							} else if (UtilTools.getJSONString("result", jsonObject).equals(CommonResult.MESSAGE)) {
								ViewTools.showShortToast(aContext, jsonObject.getString("message"));
							} else {
								reLayoutReload.setVisibility(View.VISIBLE);
							}
						} else {
							reLayoutReload.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// A parse error, such as a missing "list" or "message" field, ends in the
						// reload state with loading hidden.
						reLayoutReload.setVisibility(View.VISIBLE);
						reLayoutLoading.setVisibility(View.GONE);
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					reLayoutReload.setVisibility(View.VISIBLE);
					reLayoutLoading.setVisibility(View.GONE);

				}
			});
		}

	}

	private void getNewsClassData() {
		// aContext must be a FragmentActivity here. The pages are fragments built from
		// newsClasslist.
		mPagerAdapter = new FragmentMainPagerAdapter(((FragmentActivity) aContext).getSupportFragmentManager(), newsClasslist);

		mPager.setAdapter(mPagerAdapter);

		mScrollingTabsAdapter = new ScrollingTabsAdapter(aContext, newsClasslist);

		mScrollingTabs.setAdapter(mScrollingTabsAdapter);
		// Links the tab strip to the pager that was built just above.
		mScrollingTabs.setViewPager(mPager);
	}

	@Override
	protected void initViewVisible() {

	}

	@Override
	protected void LoadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer also drops any pending isQuit reset.
		timer.cancel();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is never called, and false is returned for every key. Only the back key
		// gets any handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				// The first press arms the flag and schedules its reset 2000 ms later on the timer
				// thread. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and
				// 2500 ms only show the toast twice.
				isQuit = true;
				ViewTools.showShortToast(aContext, "Press again to exit the program");
				TimerTask task = new TimerTask() {
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				// Exits through the application object and then finishes this activity.
				mApp.exit();
				aContext.finish();
			}
		}
		return false;
	}

}
