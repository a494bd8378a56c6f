package com.ixberix.solralin.push.manager;

import android.content.Context;

import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.tools.MyHttpAPI;
import com.ixberix.solralin.tools.UtilLog;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * 推送服务器连接，全局唯一
 */
public class XmppConnection {

	private static XMPPConnection connection = null;

	/**
	 * 获取推送连接，首次调用时向服务器请求推送服务器信息（同步请求，需在子线程调用）
	 * 
	 * @param context
	 * @return 无法获取推送服务器信息时返回null
	 */
	public static synchronized XMPPConnection getConnection(Context context) {
		if (connection == null) {
			try {
				JSONObject jsonResult = new MyHttpAPI(CommonRequestUrl.GetDGPushServerinfoService)
						.requestForJson(new JSONObject());
				if (jsonResult != null && "1".equals(jsonResult.getString("result"))) {
					String host = jsonResult.getString("host");
					int port = jsonResult.getInt("port");
					String domain = jsonResult.getString("domain");
					UtilLog.d("push", "push server:" + host + ":" + port + " " + domain);

					ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
					config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
					connection = new XMPPConnection(config);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return connection;
	}
}
