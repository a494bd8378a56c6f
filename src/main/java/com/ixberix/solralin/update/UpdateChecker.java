/*
 * Asks an update endpoint for the newest version and compares its versionCode with the installed
 * one. For a newer version it offers a dialog that downloads the APK into the app's files
 * directory and hands it to UtilTools.setupApk. The download runs on its own thread, and every
 * dialog and toast change goes back through runOnUiThread. showNoUpdateToast governs only the
 * no-update and error toasts.
 */
package com.ixberix.solralin.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.request.BaseRequestGet;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新检查：请求更新信息，有新版本时提示下载并安装
 */
public class UpdateChecker {

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @param url
	 *            更新信息地址
	 * @param showNoUpdateToast
	 *            没有新版本时是否提示
	 */
	public static void checkForDialog(final Activity context, String url, final boolean showNoUpdateToast) {
		try {
			new BaseRequestGet(new HttpUtils(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonResult = new JSONObject(responseInfo.result);
						// A reply whose result is not SUCCESS is dropped without any toast, even
						// when showNoUpdateToast is set.
						if (!CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {
							return;
						}
						int versionCode = jsonResult.getInt("versionCode");
						// The test is strictly greater: a server code of 12 against an installed
						// 12 counts as up to date and gives the no-update toast.
						if (versionCode > getVersionCode(context)) {
							showUpdateDialog(context, jsonResult.getString("url"), jsonResult.optString("updateMessage"));
						} else if (showNoUpdateToast) {
							ViewTools.showShortToast(context, R.string.app_no_new_update);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (showNoUpdateToast) {
							ViewTools.showShortToast(context, R.string.service_error_show);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (showNoUpdateToast) {
						ViewTools.showShortToast(context, R.string.net_error_show);
					}
				}
			}).execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前安装的版本号
	 */
	private static int getVersionCode(Activity context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/**
	 * 有新版本时的提示框
	 */
	private static void showUpdateDialog(final Activity context, final String apkUrl, String updateMessage) {
		// The answer can arrive after the Activity has begun finishing; no dialog is shown then.
		if (context.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.newUpdateAvailable).setMessage(updateMessage)
				.setPositiveButton(R.string.dialogPositiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(context, apkUrl);
					}
				}).setNegativeButton(R.string.dialogNegativeButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * 后台下载apk到files目录，完成后安装
	 */
	private static void downloadApk(final Activity context, final String apkUrl) {
		// The last path segment names the local file, e.g. a url ending in /files/app.apk saves as
		// app.apk, and setupApk later gets the same name.
		final String fileName = Uri.parse(apkUrl).getLastPathSegment();

		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(R.string.download_progress));
		// Not cancelable, so the user cannot dismiss the bar while the thread still writes to it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("download failed: " + conn.getResponseCode());
					}
					int total = conn.getContentLength();
					File file = new File(context.getFilesDir(), fileName);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						int count = 0;
						int lastPercent = -1;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							count += len;
							// getContentLength is -1 when the server sends no length; then no
							// progress is posted and the bar stays at zero until the final 100.
							if (total > 0) {
								// The long multiply keeps large files from overflowing: 30,000,000
								// bytes times 100 exceeds int range, while as a long
								// 30,000,000*100/60,000,000 gives 50.
								final int percent = (int) (count * 100L / total);
								// Posting only on a change caps UI updates at about 101 rather
								// than one per 8 KB buffer.
								if (percent != lastPercent) {
									lastPercent = percent;
									context.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressDialog.setProgress(percent);
										}
									});
								}
							}
						}
					} finally {
						fos.close();
						is.close();
					}
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.setProgress(100);
							progressDialog.dismiss();
							ViewTools.showShortToast(context, R.string.download_success);
							// Runs after both streams are closed, so the installer sees the whole
							// file.
							UtilTools.setupApk(context, fileName, null);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							ViewTools.showShortToast(context, R.string.net_error_show);
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
