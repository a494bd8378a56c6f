/*
 * Receives Smack packets and shows each message body that has content as a push notification, on a
 * background thread.
 */
package com.ixberix.solralin.push.listener;

import android.content.Context;

import com.ixberix.solralin.common.NotifyTools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 推送数据监听处理类
 */
public class MessageListener implements PacketListener {
	private Context context;
	/**
	 * Shared instance, created on first request without locking; later calls return it and ignore
	 * the context they pass.
	 */
	static MessageListener messageListener = null;

	/**
	 * 获取单例监听器，首次调用时创建
	 */
	public static MessageListener getMessageListener(Context context) {
		if (messageListener == null) {
			messageListener = new MessageListener(context);
		}
		return messageListener;
	}

	public MessageListener(Context context) {
		this.context = context;

	}

	@Override
	public void processPacket(final Packet packet) {
		// Each packet gets its own new thread, so notifications may appear in a different order
		// from the packets' arrival.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message message = (Message) packet;
				// A body that is null or the literal text "null" produces no notification.
				if(message!=null && message.getBody()!=null && !message.getBody().equals("null")){
					try {
						NotifyTools.showPushNotify(context, message.getBody());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
