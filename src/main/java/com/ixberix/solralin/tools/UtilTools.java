/*
 * Gathers static Android helpers for the app's screens and services: display sizes and dp
 * conversion, SharedPreferences reads and writes, package and task checks, notifications,
 * JSON-to-bean mapping, and the logged-in user's state. The login helpers share state in two
 * places: the in-memory bean held by BaseApplication, and the SP_USERINFO preferences file. The
 * setSPFrom… methods write that file, initLoginUserBeanFromSP rebuilds the bean from it, and
 * isLoginPassword checks a password against the salted hash stored there. Location values pass
 * between CommonStaticData's static fields and the SP_LOCATION file, and getLocationBean copies
 * BaseApplication's current location onto a bean by reflection.
 */
package com.ixberix.solralin.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import cn.goso.utility.NumberTools;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.BaseBean;
import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.bean.NewsPictureBean;
import com.ixberix.solralin.bean.NewsVideoBean;
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.common.CommonStaticData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilTools {
	/**
	 * 获取手机分辨率宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getWidth(Activity context) {
		// The metrics are filled from the activity's default display, so the value is in physical
		// pixels for the display as it is at call time.
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		int width = displaysMetrics.widthPixels;
		return width;
	}

	/**
	 * 获取手机分辨率高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getHeight(Activity context) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		int height = displaysMetrics.heightPixels;
		return height;
	}

	/**
	 * 
	 * @param dp
	 * @return 将dp转换成pix
	 */
	public static int dip2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero, because the int cast truncates toward zero. With density
		// 1.5, dp 3 gives 4.5 + 0.5 = 5, and dp -3 gives -4.5 - 0.5 = -5, so the results are
		// symmetric around zero.
		return (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));
	}

	/**
	 * 
	 * @param isFeeds 是否开启图片无线模式
	 */
	public static void switchForFeeds(Context context, boolean isFeeds) {
		SharedPreferences sp = context.getSharedPreferences(CommonData.SPSETTINGNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(CommonData.SPFEEDSMODE, isFeeds);
		// commit writes synchronously, so the flag is on disk before the method returns.
		e.commit();
	}

	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param defValue
	 * @return 获取sharepreferences的数值，默认为Context.MODE_PRIVATE
	 */
	public static int getIntSharedPreferences(Context context, String sp, String key, int defValue) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		return sps.getInt(key, defValue);
	}

	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param value
	 *            设置sharepreferences的数值
	 */
	public static void setIntSharedPreferences(Context context, String sp, String key, int value) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param defValue
	 * @return 获取sharepreferences的数值，默认为Context.MODE_PRIVATE
	 */
	public static String getStringSharedPreferences(Context context, String sp, String key, String defValue) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		return sps.getString(key, defValue);
	}
	
	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param defValue
	 * @return 获取sharepreferences的数值，使用Context.MODE_MULTI_PROCESS
	 */
	public static String getStringSharedPreferencesService(Context context, String sp, String key, String defValue) {
		// MODE_MULTI_PROCESS makes Android reload the file if another process changed it. Use this
		// with setStringSharedPreferencesService when a service in another process shares the
		// value.
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_MULTI_PROCESS);
		return sps.getString(key, defValue);
	}

	public static boolean getBooleanSharedPreferences(Context context, String sp, String key, boolean defValue) {
		// If reading throws, result stays false and defValue is not used.
		boolean result = false;
		try {
			SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
			result = sps.getBoolean(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void setBooleanSharedPreferences(Context context, String sp, String key, boolean value) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param value
	 *            设置sharepreferences的数值，默认为Context.MODE_PRIVATE
	 */
	public static void setStringSharedPreferences(Context context, String sp, String key, String value) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 
	 * @param context
	 * @param sp
	 * @param key
	 * @param value
	 *            设置sharepreferences的数值，使用Context.MODE_MULTI_PROCESS
	 */
	public static void setStringSharedPreferencesService(Context context, String sp, String key, String value) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sps.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * 
	 * @param context
	 * @param sp
	 *            清除sharepreferences的数值
	 */
	public static void clearSharedPreferences(Context context, String sp) {
		SharedPreferences sps = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		// clear removes every key in the named file, not only the ones this class wrote.
		editor.clear();
		editor.commit();
	}

	/**
	 * @param src
	 * @return 字符串不为null、空白或"null"时返回true
	 */
	public static boolean isNotNullOrEmpty(String src) {
		// Unlike isNullOrEmpty, this also rejects blank text and the literal text "null". For
		// example, "  " and "null" both give false here.
		if (src == null)
			return false;
		if (src.trim().equals(""))
			return false;
		if (src.equals("null"))
			return false;
		return true;
	}

	/**
	 * @param context
	 * @param installName
	 * @param fromFile
	 *            安装apk文件
	 */
	public static void setupApk(Context context, final String installName, final String fromFile) {
		String fileName;
		// An explicit fromFile path wins. Otherwise the APK is looked up by installName in the
		// app's internal files directory.
		if (fromFile != null)
			fileName = fromFile;
		else
			fileName = context.getApplicationContext().getFilesDir() + "/" + installName;
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			// Any failure to start the installer is printed and swallowed, so callers get no
			// signal that it did not open.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param packageName
	 * 
	 *            判断是否安装某个软件
	 */
	public static boolean isInstall(Context context, String packageName, boolean isEquals) {
		PackageManager pckMan = context.getPackageManager();
		List<PackageInfo> packs = pckMan.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// isEquals chooses exact matching or substring matching. In substring mode, "abc"
			// matches an installed package named "x.abc.y".
			if (isEquals) {
				if (packageName.equals(p.packageName))
					return true;
			} else {
				if (p.packageName.contains(packageName))
					return true;
			}
		}
		return false;
	}

	public static boolean isAppStart(Context context, String pkn) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 tasks and compares full activity class names, not package names,
		// against pkn, checking both the top and the base activity of each task.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getClassName().equals(pkn) || info.baseActivity.getClassName().equals(pkn)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public static boolean isInSendMessageActivity(Context context, String pkn) {
		boolean isIn = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Uses the same test as isAppStart: pkn must equal the class name of a task's top or base
		// activity.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getClassName().equals(pkn) || info.baseActivity.getClassName().equals(pkn)) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}

	/**
	 * @param pknActivity
	 * @param pacagename
	 * @param luncherActivity
	 * 
	 *            开启某个应用程序
	 */
	public static void startApp(Context context, String pknActivity, String pacagename, String luncherActivity) {
		// Launches only when no task has pknActivity as its top or base activity. The component is
		// built from the package name and the full launcher class name.
		if (!UtilTools.isAppStart(context, pknActivity)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pacagename, luncherActivity));
			context.startActivity(intent);
		}
	}

	public static <T> void getFieldFromJson(JSONObject jsonObject, T bean, Class<?> cl) {
		try {
			// Fields come from cl only, so fields inherited from superclasses are not filled.
			Field[] fields = cl.getDeclaredFields();
			Iterator<String> it = jsonObject.keys();
			List<String> keys = new ArrayList<String>();
			while (it.hasNext()) {
				keys.add(it.next());
			}
			for (int i = 0; i < fields.length; i++) {
				// The field named jsonObject is skipped so the bean's own JSON holder is never
				// overwritten by a key of the same name.
				if (fields[i].getName().equals("jsonObject"))
					continue;
				if (keys.contains(fields[i].getName())) {
					// Each field has its own try block, so one field that fails to convert or set
					// does not stop the remaining fields.
					try {
						fields[i].setAccessible(true);
						if (fields[i].getType().equals(String.class)) {
							fields[i].set(bean, jsonObject.get(fields[i].getName()));
						} else if (fields[i].getType().equals(JSONArray.class)) {
							fields[i].set(bean, jsonObject.getJSONArray(fields[i].getName()));
						} else {
							// Any field type other than String and JSONArray is read with getInt.
							// A field whose type cannot accept an Integer throws on set and is
							// skipped by the inner catch.
							fields[i].set(bean, jsonObject.getInt(fields[i].getName()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static <T> List<BaseBean> getListFromJSONArray(JSONArray ja, T bean, Class<?> cl) {
		try {
			List<BaseBean> list = new ArrayList<BaseBean>();
			for (int i = 0; i < ja.length(); i++) {
				// cl needs a public no-argument constructor. The instance must be a BaseBean, or
				// the cast below throws and the whole method returns null.
				T aBean = (T) Class.forName(cl.getName()).newInstance();
				getFieldFromJson(ja.getJSONObject(i), aBean, cl);
				list.add((BaseBean) aBean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each element is handed to the bean's setJsonObject instead of being mapped field by field.
	 * If any element fails, the partial list is dropped and null is returned.
	 */
	public static <T extends BaseBean> List<T> getListFromJSONArray(JSONArray ja, Class<T> cls) {
		try {
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < ja.length(); i++) {
				T aBean = cls.newInstance();
				aBean.setJsonObject(ja.getJSONObject(i));
				list.add(aBean);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when cls cannot be instantiated or setJsonObject throws.
	 */
	public static <T extends BaseBean> T getBeanFromJSONObject(JSONObject jo, Class<T> cls) {
		try {
			T aBean = cls.newInstance();
			aBean.setJsonObject(jo);
			return aBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void startNotify(Context context, int icon, String title, String message, int notifyId, Intent intent, boolean isCanClear,
			boolean isHaveSound, boolean isVibrate) {
		NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notifyId is also the PendingIntent request code. Different ids keep separate pending
		// intents, and reusing an id with FLAG_UPDATE_CURRENT replaces the extras of the earlier
		// intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(icon, message, System.currentTimeMillis());
		// Lights are always on. Sound and vibration are added as bits to the same defaults mask.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (isHaveSound)
			notification.defaults |= Notification.DEFAULT_SOUND;
		if (isVibrate)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Either the notification cancels itself when tapped, or it cannot be swiped away. Exactly
		// one of the two flags is set.
		if (isCanClear)
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		else
			notification.flags |= Notification.FLAG_NO_CLEAR;

		// The expanded view always shows the launcher drawable. The icon argument only sets the
		// status-bar icon passed to the constructor.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.ivNotify, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.title, title);
		contentView.setTextViewText(R.id.text, message);
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		// Posting again with the same notifyId replaces the notification already shown.
		notifiManager.notify(notifyId, notification);
	}

	public static Notification startUploadNotify(Context context, int icon, String title, String message, int notifyId, Intent intent, RemoteViews contentView,
			boolean isCanClear, boolean isHaveSound) {
		NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(icon, message, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (isHaveSound)
			notification.defaults |= Notification.DEFAULT_SOUND;
		// The ongoing flag is always set, whatever isCanClear is, so the entry sits in the ongoing
		// section.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		if (isCanClear)
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		else
			notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		notifiManager.notify(notifyId, notification);
		// Returned so the same object, with its contentView, can be changed and posted again under
		// the same notifyId.
		return notification;
	}

	public static void clearAllNotify(Context context) {
		NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifiManager.cancelAll();
	}

	public static void clearNotify(Context context, int notifyId) {
		NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifiManager.cancel(notifyId);
	}

	// 判断这个服务是否存在
	public static boolean isRuning(Context context, String className) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 1000 running services by full class name.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(1000);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNullOrEmpty(String str) {
		if (str == null) {
			return true;
		}
		// Whitespace and the text "null" count as non-empty here, unlike in isNotNullOrEmpty.
		if ("".equals(str)) {
			return true;
		}
		return false;
	}

	public static String getJSONString(String key, JSONObject jsonParams) {
		try {
			// Returns null both when the key is missing and when its string value is empty.
			// Callers treat null as "no value".
			if (jsonParams.has(key) && !"".equals(jsonParams.getString(key))) {
				return jsonParams.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 正则表达式验证邮箱地址是否合法
	 */
	public static boolean isEmail(String strEmail) {
		boolean bResult = false;
		// The local part must start and end with a letter or digit and have at least two such
		// characters. Single separators from the character class may sit between them. The domain
		// needs at least one dotted label and a final run of two or more letters, as in
		// "ab.c@x-y.com".
		String strPattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		bResult = m.matches();
		return bResult;
	}

	/**
	 * @return 判断用户是否登录
	 */
	public static boolean isLogin() {
		LoginUserBean bean = BaseApplication.getLoginUserBean();
		// Logged in means a bean exists and its username is not null.
		return bean == null ? false : bean.getUsername() == null ? false : true;
	}

	/**
	 * @param jsonResult
	 *            将接口返回的用户信息设置为当前登录用户
	 */
	public static void setLoginUserBean(JSONObject jsonResult) {
		LoginUserBean bean = new LoginUserBean();
		// getLocationBean first fills coordinate, street and location from BaseApplication. The
		// setCoordinate, setStreet and setLocation calls below then receive the JSON values, or
		// null when a key is absent or empty.
		bean = getLocationBean(bean);
		bean.setUsername(UtilTools.getJSONString("username", jsonResult));
		bean.setPassword(UtilTools.getJSONString("password", jsonResult));
		// Defaults passed to stringToInt are 0 for point and 1 for level and sex. userid uses the
		// one-argument form.
		bean.setPoint(NumberTools.stringToInt(UtilTools.getJSONString("point", jsonResult), 0));
		bean.setBirthday(UtilTools.getJSONString("birthday", jsonResult));
		bean.setCoordinate(UtilTools.getJSONString("coordinate", jsonResult));
		bean.setEmail(UtilTools.getJSONString("email", jsonResult));
		bean.setLastlogintime(UtilTools.getJSONString("lastlogintime", jsonResult));
		bean.setLevel(NumberTools.stringToInt(UtilTools.getJSONString("level", jsonResult), 1));
		bean.setLocation(UtilTools.getJSONString("location", jsonResult));
		bean.setPhonenum(UtilTools.getJSONString("phonenum", jsonResult));
		bean.setQq(UtilTools.getJSONString("qq", jsonResult));
		bean.setSex(NumberTools.stringToInt(UtilTools.getJSONString("sex", jsonResult), 1));
		bean.setSina(UtilTools.getJSONString("sina", jsonResult));
		bean.setStreet(UtilTools.getJSONString("street", jsonResult));
		bean.setUserid(NumberTools.stringToInt(UtilTools.getJSONString("userid", jsonResult)));
		bean.setNickname(UtilTools.getJSONString("nickname", jsonResult));
		bean.setRealname(UtilTools.getJSONString("realname", jsonResult));
		bean.setAddress(UtilTools.getJSONString("address", jsonResult));
		bean.setFacepicurl(UtilTools.getJSONString("facepicurl", jsonResult));
		bean.setSupportnum(UtilTools.getJSONString("supportnum", jsonResult));
		bean.setAttentionnum(UtilTools.getJSONString("attentionnum", jsonResult));
		bean.setPronum(UtilTools.getJSONString("pronum", jsonResult));

		// The bean keeps the password exactly as returned by the interface. Only the preferences
		// path hashes it.
		BaseApplication.setLoginUserBean(bean);
	}
	
	public static void initLoginUserBeanFromSP(Context context){
		SharedPreferences sps = context.getSharedPreferences(CommonData.SP_USERINFO, Context.MODE_PRIVATE);
		// The bean is rebuilt only when a username was saved, so a missing key leaves
		// BaseApplication's bean as it was.
		if(sps.contains(CommonData.KEY_USERNAME)){
			LoginUserBean bean = new LoginUserBean();
			bean=getLocationBean(bean);
			// A missing user id or sex comes back as -1. The password is not loaded, and
			// coordinate and location keep the values from getLocationBean.
			bean.setUserid(sps.getInt(CommonData.KEY_USERUID, -1));
			bean.setUsername(sps.getString(CommonData.KEY_USERNAME, null));
			bean.setPoint(sps.getInt(CommonData.KEY_USERPOINT, 0));
			bean.setBirthday(sps.getString(CommonData.KEY_USERBIRTHDAY, null));
			bean.setEmail(sps.getString(CommonData.KEY_USEREMAIL, null));
			bean.setStreet(sps.getString(CommonData.KEY_USERSTREET, null));
			bean.setPhonenum(sps.getString(CommonData.KEY_USERPHONENUM, null));
			bean.setSex(sps.getInt(CommonData.KEY_USERSEX, -1));
			bean.setNickname(sps.getString(CommonData.KEY_USERNICKNAME, null));
			bean.setRealname(sps.getString(CommonData.KEY_USERREALNAME, null));
			bean.setAddress(sps.getString(CommonData.KEY_USERADDRESS, null));
			bean.setFacepicurl(sps.getString(CommonData.KEY_USERFACEPICURL, null));
			bean.setSupportnum(sps.getString(CommonData.KEY_USERSUPPORTNUM, null));
			bean.setAttentionnum(sps.getString(CommonData.KEY_USERATTENTIONNUM, null));
			bean.setPronum(sps.getString(CommonData.KEY_USERPRONUM, null));
			BaseApplication.setLoginUserBean(bean);
		}
	}
	
	public static void setSPFromLoginUserJson(Context context,JSONObject json){
		SharedPreferences sps = context.getSharedPreferences(CommonData.SP_USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		// If userid is missing or empty, getJSONString returns null and parseInt throws before
		// commit, so nothing in the file changes.
		editor.putInt(CommonData.KEY_USERUID, Integer.parseInt(UtilTools.getJSONString("userid", json)));
		editor.putString(CommonData.KEY_USERNAME, UtilTools.getJSONString("username", json));
		editor.putString(CommonData.KEY_USERREALNAME, UtilTools.getJSONString("realname", json));
		// Only the salted hash is written. When username or password is missing, getPasswordHash
		// returns null for this key.
		editor.putString(CommonData.KEY_USERPASSWORD, getPasswordHash(UtilTools.getJSONString("username", json), UtilTools.getJSONString("password", json)));
		editor.putString(CommonData.KEY_USERBIRTHDAY, UtilTools.getJSONString("birthday", json));
		editor.putString(CommonData.KEY_USEREMAIL, UtilTools.getJSONString("email", json));
		editor.putString(CommonData.KEY_USERSTREET, UtilTools.getJSONString("street", json));
		editor.putString(CommonData.KEY_USERADDRESS, UtilTools.getJSONString("address", json));
		editor.putString(CommonData.KEY_USERPHONENUM, UtilTools.getJSONString("phonenum", json));
		editor.putString(CommonData.KEY_USERFACEPICURL, UtilTools.getJSONString("facepicurl", json));
		editor.putString(CommonData.KEY_USERSUPPORTNUM, UtilTools.getJSONString("supportnum", json));
		editor.putString(CommonData.KEY_USERATTENTIONNUM, UtilTools.getJSONString("attentionnum", json));
		editor.putString(CommonData.KEY_USERPRONUM,UtilTools.getJSONString("pronum",json));
		// Sex defaults to "1" when absent. A non-numeric value makes parseInt throw, and none of
		// these edits are committed.
		String sex = "1";
		if(UtilTools.getJSONString("sex", json)!=null){
			sex=UtilTools.getJSONString("sex", json);
		}
		editor.putInt(CommonData.KEY_USERSEX, Integer.parseInt(sex));
		editor.putString(CommonData.KEY_USERNICKNAME, UtilTools.getJSONString("nickname", json));
		editor.commit();
	}
	public static void setSPFromLoginUserBean(Context context,LoginUserBean bean){
		SharedPreferences sps = context.getSharedPreferences(CommonData.SP_USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.putInt(CommonData.KEY_USERUID, bean.getUserid());
		editor.putString(CommonData.KEY_USERNAME, bean.getUsername());
		editor.putString(CommonData.KEY_USERREALNAME,bean.getRealname());
		// Without a password on the bean, the hash stored earlier is left untouched.
		if (bean.getPassword() != null)
			editor.putString(CommonData.KEY_USERPASSWORD, getPasswordHash(bean.getUsername(), bean.getPassword()));
		editor.putString(CommonData.KEY_USERBIRTHDAY, bean.getBirthday()); 
		editor.putString(CommonData.KEY_USEREMAIL, bean.getEmail());
		editor.putString(CommonData.KEY_USERSTREET, bean.getStreet());
		editor.putString(CommonData.KEY_USERADDRESS,bean.getAddress());
		editor.putString(CommonData.KEY_USERPHONENUM, bean.getPhonenum());
		editor.putInt(CommonData.KEY_USERSEX,bean.getSex());
		editor.putString(CommonData.KEY_USERNICKNAME, bean.getNickname());
		editor.putString(CommonData.KEY_USERFACEPICURL, bean.getFacepicurl());
		editor.putString(CommonData.KEY_USERSUPPORTNUM, bean.getSupportnum());
		editor.putString(CommonData.KEY_USERATTENTIONNUM, bean.getAttentionnum());
		editor.putString(CommonData.KEY_USERPRONUM, bean.getPronum());
		editor.commit();
	}

	/**
	 * @return 密码的加盐散列：本地只保存它，不保存明文密码
	 */
	public static String getPasswordHash(String username, String password) {
		// A null username or password gives null, and isLoginPassword treats null as a mismatch.
		if (username == null || password == null)
			return null;
		try {
			// The salt is a fixed prefix joined with the username, so the same password gives
			// different hashes for different users. PBKDF2 with 10000 iterations and a 256-bit key
			// yields 32 bytes, which Base64 without wrapping turns into 44 characters.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("changan:" + username).getBytes("UTF-8"), 10000, 256);
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return 是否为当前登录用户保存的密码
	 */
	public static boolean isLoginPassword(Context context, String password) {
		SharedPreferences sps = context.getSharedPreferences(CommonData.SP_USERINFO, Context.MODE_PRIVATE);
		// The hash is recomputed with the stored username and compared with the stored hash. With
		// no saved username the hash is null, so the result is false.
		String hash = getPasswordHash(sps.getString(CommonData.KEY_USERNAME, null), password);
		return hash != null && hash.equals(sps.getString(CommonData.KEY_USERPASSWORD, null));
	}

	public static void setSPFromLocationData(Context context){
		SharedPreferences sps = context.getSharedPreferences(CommonStaticData.SP_LOCATION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		// Saves the current static location fields. initLocationDataFromSP reads them back under
		// the same keys.
		editor.putString(CommonStaticData.KEY_LOCATION_PROVINCE,CommonStaticData.LOCATION_PROVINCE);
		editor.putString(CommonStaticData.KEY_LOCATION_CITY,CommonStaticData.LOCATION_CITY);
		editor.putString(CommonStaticData.KEY_LOCATION_DISTRICT,CommonStaticData.LOCATION_DISTRICT);
		editor.commit();
	}
	
	public static void initLocationDataFromSP(Context context){
		SharedPreferences sps = context.getSharedPreferences(CommonStaticData.SP_LOCATION, Context.MODE_PRIVATE);
		// Missing keys restore as empty strings, not null.
		CommonStaticData.LOCATION_PROVINCE = sps.getString(CommonStaticData.KEY_LOCATION_PROVINCE, "");
		CommonStaticData.LOCATION_CITY = sps.getString(CommonStaticData.KEY_LOCATION_CITY, "");
		CommonStaticData.LOCATION_DISTRICT = sps.getString(CommonStaticData.KEY_LOCATION_DISTRICT, "");
	}
	
	public static <T> T getLocationBean(T bean) {
		// Only the runtime class's own declared fields are searched, so fields inherited from a
		// superclass are not set.
		Field[] fields = bean.getClass().getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("coordinate")) {
					fields[i].setAccessible(true);
					if (BaseApplication.mLocation != null) {
						// Stored as "latitude,longitude", for example 31.2 and 121.5 give
						// "31.2,121.5". Nothing is written when no location is known.
						fields[i].set(bean, BaseApplication.mLocation.getLatitude() + "," + BaseApplication.mLocation.getLongitude());
					}
				}
				if (fields[i].getName().equals("street")) {
					fields[i].setAccessible(true);
					if (BaseApplication.street != null) {
						fields[i].set(bean, BaseApplication.street);
					}
				}
				if (fields[i].getName().equals("location")) {
					fields[i].setAccessible(true);
					if (BaseApplication.address != null) {
						fields[i].set(bean, BaseApplication.address);
					}
				}
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned only if a reflective set throws. In every other case the same bean
		// comes back.
		return null;
	}
	
    /**
     * 
     * @param title
     * @param picurls
     * @param descriptionstr
     *            news图集中的比较多，这里处理下
     * @return
     */
    public static List<BaseBean> getPicUrls(String title, String picurls, String descriptionstr) {
	// The URLs are split on the "{$}" marker, and one NewsPictureBean is made per URL. If the
	// split gives null, the result is null.
	List<String> picstrs = NStringTools.nSplit(picurls, "{$}");
	if (picstrs == null)
	    return null;
	else {
	    List<BaseBean> pics = new ArrayList<BaseBean>();
	    for (int i = 0; i < picstrs.size(); i++) {
		NewsPictureBean picBean = new NewsPictureBean();
		picBean.setUrl(picstrs.get(i));
		pics.add(picBean);
	    }
	    if (descriptionstr != null) {
		List<String> desstrs = NStringTools.splitSpace(descriptionstr, "{$}");
		// Descriptions are paired with pictures by index, and extras are ignored. With 3 URLs and
		// 2 descriptions, pictures 0 and 1 get descriptions and picture 2 gets none.
		for (int i = 0; i < desstrs.size() && (i + 1 <= picstrs.size()); i++) {
		    ((NewsPictureBean) pics.get(i)).setDescription(desstrs.get(i));
		}
	    }
	    if (title != null) {
		// Titles follow the same index pairing as descriptions. They are bounded by the picture
		// count.
		List<String> titles = NStringTools.splitSpace(title, "{$}");
		for (int i = 0; i < titles.size() && (i + 1 <= picstrs.size()); i++) {
		    ((NewsPictureBean) pics.get(i)).setTitle(titles.get(i));
		}
	    }
	    return pics;
	}
    }
    
    /**
     * @param picurls
     * @return
     */    
    public static List<String> getListUrls(String picurls) {
	List<String> picStrs = NStringTools.nSplit(picurls, "{$}");
	if (picStrs == null)
	    return null;
	return picStrs;
    }
    
    /**
     * @param picurls
     * @param addStr
     * @return
     */
    public static List<String> getListUrls(String picurls,String addStr) {
		List<String> picStrs = NStringTools.nSplit(picurls, "{$}");
		if (picStrs == null)
		    return null;
		List<String> list=new ArrayList<String>();
		for(int i=0;i<picStrs.size();i++){
			// Each piece gets addStr as a prefix. For example, "base/" with "a.jpg" gives
			// "base/a.jpg".
			list.add(addStr + picStrs.get(i));
		}
		return list;
    }
    
    /**
     * @param videourls
     * @return
     */
    public static List<BaseBean> getVideoUrls(String videourls) {
	// Unlike the picture helpers, this uses splitSpace. Each piece becomes one NewsVideoBean
	// holding only its URL.
	List<String> videoStrs = NStringTools.splitSpace(videourls, "{$}");
	if (videoStrs == null)
	    return null;
	List<BaseBean> videos = new ArrayList<BaseBean>();
	for (int i = 0; i < videoStrs.size(); i++) {
	    NewsVideoBean videoBean = new NewsVideoBean();
	    videoBean.setUrl(videoStrs.get(i));
	    videos.add(videoBean);
	}
	return videos;
    }
    
	// 记录已评论的新闻id，已存在时返回true
	public static boolean addCommentId(Context aContext, String newsid) {
		boolean result = false;
		SharedPreferences sp=aContext.getSharedPreferences(CommonData.SPCOMMENTINFO, Context.MODE_PRIVATE);
		// Ids are stored as one string wrapped in commas, such as ",12,40,", so each id is bounded
		// on both sides.
		String ids=sp.getString(CommonData.SPCOMMENTID, null);
		if(ids!=null){
			// Matching with the commas included finds whole ids only. "12" does not match inside
			// ",112,".
			if(ids.contains(","+newsid+",")){
				return true;
			}
			// Once the string passes 200 characters, it restarts as "," before the new id is
			// added, so all earlier ids are forgotten.
			if(ids.length()>200)
				ids=",";
			ids=ids+newsid+",";
		}else{
			ids=","+newsid+",";
		}
		
		SharedPreferences.Editor e=sp.edit();
		e.putString(CommonData.SPCOMMENTID, ids);
		e.commit();
		// Reaching here means the id was newly recorded, and result is still false.
		return result;
	}

}
