/*
 * Smack interceptor that casts each intercepted packet to Message and leaves it unchanged, so it
 * expects message packets only.
 */
package com.ixberix.solralin.push.listener;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageInterceptor implements PacketInterceptor {
	public MessageInterceptor() { }
	@Override
	public void interceptPacket(Packet packet) {
		Message message = (Message) packet;

	}
}
