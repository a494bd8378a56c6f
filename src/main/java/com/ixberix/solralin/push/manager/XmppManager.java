/*
 * Brings the shared push connection up, signs this device in, then hooks message handling onto it;
 * it also reports a device token to the app's server. ConnectServer gets the lazily built
 * connection from XmppConnection.getConnection and works in order: connect, authenticate, then
 * register the listener and interceptor. Errors are printed, not thrown.
 */
package com.ixberix.solralin.push.manager;

import android.content.Context;

import com.solralin.xutils.HttpUtils;
import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.push.listener.MessageInterceptor;
import com.ixberix.solralin.push.listener.MessageListener;
import com.ixberix.solralin.tools.UtilLog;
import com.ixberix.solralin.tools.UtilTools;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 推送连接管理：连接、登录（以手机IMEI为账号）、注册消息监听
 */
public class XmppManager {

	/**
	 * Created once and reused, so repeated ConnectServer calls add the same interceptor object.
	 */
	private static MessageInterceptor messageInterceptor = null;

	/**
	 * 连接并登录推送服务器，账号不存在时先注册（网络操作，需在子线程调用）
	 * 
	 * @param context
	 */
	public static synchronized void ConnectServer(Context context) {
		XMPPConnection con = XmppConnection.getConnection(context);
		// No server info yet, so there is nothing to connect; a later call retries the lookup.
		if (con == null) {
			return;
		}
		try {
			if (!con.isConnected()) {
				con.connect();
			}
			if (!con.isAuthenticated()) {
				String user = PhoneTools.getPhoneInfo().getPhoneIMEI();
				// 密码：每台设备随机生成一次，存于应用私有SharedPreferences（不用可被他人得知的IMEI）
				String password = UtilTools.getStringSharedPreferences(context, "push", "password", null);
				if (password == null) {
					// 130 random bits written in base 32, at five bits a digit, give at most 26
					// characters; the value is stored so later logins reuse it.
					password = new BigInteger(130, new SecureRandom()).toString(32);
					UtilTools.setStringSharedPreferences(context, "push", "password", password);
				}
				try {
					con.login(user, password);
				} catch (XMPPException e) {
					// 账号不存在：注册后重新登录
					UtilLog.d("push", "login failed, create account:" + user);
					// Any XMPPException from login is taken as a missing account; if createAccount
					// also fails, the outer catch ends the call without a login.
					con.getAccountManager().createAccount(user, password);
					// 登录失败后同一连接不能再次登录，重新连接
					con.disconnect();
					con.connect();
					con.login(user, password);
				}
			}

			PacketTypeFilter filter = new PacketTypeFilter(Message.class);
			// The filter passes only Message packets to the listener and the interceptor.
			con.addPacketListener(MessageListener.getMessageListener(context), filter);
			if (messageInterceptor == null) {
				messageInterceptor = new MessageInterceptor();
			}
			con.addPacketInterceptor(messageInterceptor, filter);
			UtilLog.d("push", "login:" + con.getUser());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录推送设备与当前登录用户
	 * 
	 * @param context
	 * @param token
	 *            设备标识
	 */
	public static void addXmmpTokenUser(Context context, String token) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			// The userid goes along only when someone is signed in; otherwise the server gets the
			// token alone.
			if (BaseApplication.getLoginUserBean() != null) {
				params.put("userid", BaseApplication.getLoginUserBean().getUserid());
			}
			new BaseRequestPost(new HttpUtils(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UtilLog.d("push", "token:" + responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					UtilLog.d("push", "token failed:" + msg);
				}
			}).execute(CommonRequestUrl.AddDGAndroidtokenService, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
