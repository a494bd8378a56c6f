/*
 * Holds one process-wide Smack XMPPConnection, built lazily from the host, port and domain that
 * the app's server returns. The object is created here but not connected; callers such as
 * XmppManager connect and log in. A failed lookup leaves the field null, so a later call tries
 * again.
 */
package com.ixberix.solralin.push.manager;

import android.content.Context;

import com.ixberix.solralin.base.request.CommonResult;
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
				// Only a reply whose result equals CommonResult.SUCCESS builds a connection; a
				// null reply or any other result leaves the field null and the method returns
				// null.
				if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {
					String host = jsonResult.getString("host");
					int port = jsonResult.getInt("port");
					String domain = jsonResult.getString("domain");
					UtilLog.d("push", "push server:" + host + ":" + port + " " + domain);

					ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
					// 必须TLS加密，并校验服务器证书：证书链、根证书（信任库）、域名、有效期（Smack默认均不校验）
					config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
					config.setVerifyChainEnabled(true);
					config.setVerifyRootCAEnabled(true);
					config.setNotMatchingDomainCheckEnabled(true);
					config.setExpiredCertificatesCheckEnabled(true);
					// 信任库取JSSE系统属性（未设置时为Smack默认的java.home/lib/security/cacerts）
					config.setTruststorePath(System.getProperty("javax.net.ssl.trustStore", config.getTruststorePath()));
					// Like the path above, the password falls back to the configuration's own
					// value when its JSSE system property is unset.
					config.setTruststorePassword(System.getProperty("javax.net.ssl.trustStorePassword", config.getTruststorePassword()));
					connection = new XMPPConnection(config);
				}
			} catch (Exception e) {
				// Any parse or network failure is only printed, so the caller sees null and may
				// retry.
				e.printStackTrace();
			}
		}
		return connection;
	}
}
