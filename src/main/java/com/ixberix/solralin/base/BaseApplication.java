/*
 * Holds process-wide state. onCreate records the instance for getSelf, sets up the image loader
 * with defaults, calls UtilTools to load the login user from shared preferences and starts
 * PushService. Screens register through addActivity and removeActivity, so exit can finish every
 * one still open.
 */
package com.ixberix.solralin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.changan.service.PushService;
import com.ixberix.solralin.tools.UtilTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

	/**
	 * Set in onCreate; getSelf returns null before that.
	 */
	private static BaseApplication self;
	/** the logged-in user, null when nobody is logged in */
	private static LoginUserBean loginUserBean;

	/** current location, street and address (read by UtilTools.getLocationBean) */
	public static Location mLocation;
	public static String street;
	public static String address;

	/** open screens, all finished by exit() */
	private final List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UtilTools.initLoginUserBeanFromSP(this);
		startService(new Intent(this, PushService.class));
	}

	public static BaseApplication getSelf() {
		return self;
	}

	public static LoginUserBean getLoginUserBean() {
		return loginUserBean;
	}

	public static void setLoginUserBean(LoginUserBean bean) {
		loginUserBean = bean;
	}

	public void addActivity(Activity activity) {
		// The contains check keeps a screen from being listed twice if it registers again.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Leaves the app: finishes every open screen
	 */
	public void exit() {
		// The list is copied and then cleared, so removeActivity calls made while screens finish
		// touch only the emptied list, not the copy being looped over.
		List<Activity> activities = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : activities) {
			// Screens already finishing are skipped, so finish is not called on them again.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
