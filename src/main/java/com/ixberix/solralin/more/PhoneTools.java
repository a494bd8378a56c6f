/*
 * Reads SIM and device identifiers from the system telephony service into a PhoneInfoBean, and
 * offers a confirm dialog that places a phone call. getPhoneInfo fetches the service through
 * BaseApplication on every call and stores it in the shared static field, so each result reflects
 * the current SIM.
 */
package com.ixberix.solralin.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import cn.zshu.android.common.util.DialogViewTools;
import cn.zshu.android.common.util.TimeUtils;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.PhoneInfoBean;
import com.ixberix.solralin.tools.ViewTools;

public class PhoneTools {

	/**
	 * Overwritten by every getPhoneInfo call; only that method reads it.
	 */
	private static TelephonyManager telMgr;
	/**
	 * 获取手机的基本信息<br>
	 * 
	 * <p>
	 * 手机的基本信息主要包括：
	 * </p>
	 * <ul>
	 * <li>手机状态</li>
	 * <li>sim卡的序列号</li>
	 * <li>sim卡运行商的信息</li>
	 * <li>运行商的名字</li>
	 * <li>手机类型</li>
	 * <li>手机号</li>
	 * <li>手机串号</li>
	 * </ul>
	 */
	public static PhoneInfoBean getPhoneInfo() {
		PhoneInfoBean phoneInfo=new PhoneInfoBean();
		phoneInfo.setTableName("baseinfo");
		phoneInfo.setCreateTime(TimeUtils.getCurrentTimeInString());
		telMgr = (TelephonyManager) BaseApplication.getSelf().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Only READY and ABSENT get their own labels; every other SIM state, such as PIN-locked or
		// unknown, falls into the last branch.
		if (telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
			phoneInfo.setSimState("良好");
		} else if (telMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			phoneInfo.setSimState("无sim卡");
		} else {
			phoneInfo.setSimState("sim卡被锁定或未知状态");
		}

		// 读取这些信息需要读取手机状态的权限：没有时不再读取，手机信息照样返回
		try{
			phoneInfo.setSimNumber(telMgr.getSimSerialNumber());

			phoneInfo.setSimOperator(telMgr.getSimOperator());

			phoneInfo.setSimOperatorName(telMgr.getSimOperatorName());

			phoneInfo.setSimCountry(telMgr.getSimCountryIso());

			// Phone types other than CDMA and GSM leave the type unset.
			if (telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				phoneInfo.setPhoneType("CDMA");
			} else if (telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				phoneInfo.setPhoneType("GSM");
			}
			phoneInfo.setPhoneNum(telMgr.getLine1Number());
			phoneInfo.setSimIMSI(telMgr.getSubscriberId());
			phoneInfo.setPhoneIMEI(telMgr.getDeviceId());
		}catch(Exception e){
			e.printStackTrace();
		}
		

		return phoneInfo;
	}
	/**
	 * 打电话给指定号码
	 * 
	 * @param title
	 * @param message
	 * @param okText
	 * @param cancelText
	 */
	public static void callSomeone(final Context context, String title,
			final String message, String okText, String cancelText) {
		// The message text is shown in the dialog and also dialled as the number, so callers must
		// pass a bare phone number; the cancel listener only lets the dialog close.
		DialogViewTools.showConfirm(context, title, message, okText,
				cancelText, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intentTel = new Intent(Intent.ACTION_CALL);
							intentTel.setData(Uri.parse("tel:" + message));
							context.startActivity(intentTel);
						} catch (Exception e) {
							e.printStackTrace();
							ViewTools.showShortToast(context, R.string.exception_error_show);
						}
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
});

	}
}
