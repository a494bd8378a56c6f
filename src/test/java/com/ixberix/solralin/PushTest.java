package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;

import changan.stub.PushServer;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.service.PushService;
import com.ixberix.solralin.push.manager.XmppConnection;
import com.ixberix.solralin.push.manager.XmppManager;

/** The push service, started with the app, logs in to prosody as the IMEI (over TLS, with a password of its own); a pushed chat message shows a notification. */
public class PushTest extends AppTestBase {

    @Test
    public void pushedMessageShowsNotification() throws Exception {
        // The app started the service itself. The test runs it with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        XMPPConnection pushed = await(() -> {
            XMPPConnection c = XmppConnection.getConnection(app); // the app's one connection, once its thread has made it
            return c != null && c.isAuthenticated() ? c : null;
        });
        // The JID is the IMEI at the push domain, with a resource after the slash.
        assertTrue(pushed.getUser(), pushed.getUser().startsWith(IMEI + "@" + PushServer.DOMAIN + "/"));
        assertTrue("TLS", pushed.isSecureConnection());
        synchronized (XmppManager.class) {
            // ConnectServer (static synchronized) adds the message listener just after the login: let it finish
        }

        // the backend's side: its own account sends a chat message holding JSON to the phone
        ConnectionConfiguration config = new ConnectionConfiguration(PushServer.HOST, PushServer.PORT, PushServer.DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required); // as prosody requires; the fixture's trust store
        config.setTruststorePath(System.getProperty("javax.net.ssl.trustStore"));
        config.setVerifyRootCAEnabled(true);
        // One connection that may log in, and one that tries the IMEI's name without the app's
        // password.
        XMPPConnection backend = new XMPPConnection(config), intruder = new XMPPConnection(config);
        // nanoTime makes the content unique, so a notification from an earlier run is not taken
        // for this one. It holds only letters, spaces and digits, so the hand-built JSON needs no
        // escaping.
        String content = "Metro line opens at " + System.nanoTime();
        Message push = new Message(IMEI + "@" + PushServer.DOMAIN, Message.Type.chat);
        push.setBody("{\"title\":\"Changan news\",\"content\":\"" + content + "\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            intruder.connect(); // knows the IMEI, not the app's password
            // A password equal to the IMEI must be refused.
            assertThrows(XMPPException.class, () -> intruder.login(IMEI, IMEI, "intruder"));
            backend.connect();
            try {
                // In-band registration. An account left from before throws, and that is ignored.
                backend.getAccountManager().createAccount("backend", "backend");
            } catch (XMPPException exists) {
                // made by an earlier run
            }
            // A fresh resource each run.
            backend.login("backend", "backend", "t" + System.nanoTime());
            backend.sendPacket(push);
            // Matched by ticker text, so other notifications are passed over.
            Notification shown = await(() -> shadowOf(nm).getAllNotifications().stream()
                    .filter(n -> content.equals(String.valueOf(n.tickerText))).findFirst().orElse(null));
            // The RemoteViews is inflated to read its title and text.
            View view = shown.contentView.apply(app, null);
            assertEquals("Changan news", ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals(content, ((TextView) view.findViewById(R.id.text)).getText().toString());
        } finally {
            // Both are closed even when an assertion fails.
            backend.disconnect();
            intruder.disconnect();
        }
    }
}
