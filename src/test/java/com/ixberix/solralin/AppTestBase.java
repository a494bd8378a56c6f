package com.ixberix.solralin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import changan.stub.NewsApiServer;
import changan.stub.PushServer;

import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.common.CommonRequestUrl;

/**
 * The tests' fixture: the stand-in news API (fresh state each test) and prosody on loopback, and the
 * host's part of a phone: an IMEI, with READ_PHONE_STATE granted at install as targetSdk 19 has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Fixed device id reported by the telephony shadow. The push login uses it as the account
     * name.
     */
    protected static final String IMEI = "860000000000001";

    protected NewsApiServer server;
    protected Application app;

    @Before
    public void startServers() throws Exception {
        server = NewsApiServer.start(URI.create(CommonRequestUrl.IP).getPort());
        // Started every test. Only the news server is stopped after each one.
        PushServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow keeps its own permission flag, separate from the granted
        // permission. Both are set.
        shadowOf(tm).setReadPhoneStatePermission(true);
        shadowOf(tm).setDeviceId(IMEI);
        // a new process starts with no user but the one BaseApplication restores
        BaseApplication.setLoginUserBean(null);
    }

    @After
    public void stopServers() {
        server.stop();
    }

    /** Runs the main looper, letting the app's requests answer, until the condition holds. */
    protected static <T> T await(Callable<T> condition) throws Exception {
        // counted, not timed: Robolectric's clock moves only as the looper is idled
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = condition.call();
            // Both null and FALSE mean "not yet". Any other value is returned, so a Boolean
            // condition yields TRUE and an Intent condition yields the intent.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // A real sleep lets background request threads deliver their answers. The 1000 rounds
            // give 100 s of looper time and at least 20 s of wall time.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity the app starts, built and shown as the system would. */
    protected <T extends Activity> T next(Class<T> expected) throws Exception {
        // getNextStartedActivity consumes the intent, so each call sees the next start.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // Built with the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every text a person sees on the screen, one a line, with the dialog shown over it. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), out);
        // The latest dialog may belong to an earlier screen. It is only reported while it is
        // showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog] ").append(shadowOf(dialog).getTitle()).append(": ").append(shadowOf(dialog).getMessage()).append('\n');
        }
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // shown and on the screen: a pager's neighbouring pages are laid out beside it
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
