/*
 * Background service that, on each start command, checks the XMPP push connection on a worker
 * thread and asks XmppManager to connect when the connection is down or not authenticated. The
 * work runs only when the phone info reports a non-null IMEI. The static context is set in both
 * onCreate and onStartCommand, and the worker thread passes it to the connection helpers.
 */
package com.ixberix.solralin.changan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.push.manager.XmppConnection;
import com.ixberix.solralin.push.manager.XmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;

/** 
 * @ClassName: PushService 
 * @Description: 推送服务
 * 
 */
public class PushService extends Service {

    /**
     * Holds the running service instance. The worker thread reads this field instead of capturing
     * the outer service.
     */
    public static Context mContext = null;

    @Override
    public void onCreate() {
        mContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; clients can only start it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;

        if (PhoneTools.getPhoneInfo().getPhoneIMEI() != null) {

            // Each start command spawns a new thread, because Android does not allow network I/O
            // on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    XMPPConnection con = XmppConnection.getConnection(mContext);
                    if (con != null) {
                        if (!con.isConnected()) {
                            XmppManager.ConnectServer(mContext);
                        } else {
                            // When the connection is open but not authenticated, the connect call
                            // is made. The packet below is still sent on the same connection
                            // object afterwards.
                            if (!con.isAuthenticated()) {
                                XmppManager.ConnectServer(mContext);
                            }
                            // 已连接时向服务器发送一个数据包
                            try {
                                con.sendPacket(new Packet() {

                                    @Override
                                    public String toXML() {
                                        return "dingge";
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }).start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
