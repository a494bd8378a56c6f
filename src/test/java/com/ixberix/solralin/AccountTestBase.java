/*
 * Gives account tests short helpers that drive views by id, read toasts and strings, and sign in
 * through the login screen. login chains these helpers with AppTestBase.next and returns the
 * screen the app opens. serverLogin asks NewsApiServer directly, so a test can compare what the
 * app shows with the server's own answer.
 */
package com.ixberix.solralin;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.UserInfoActivity;

/** What a user does on the account screens, and the stand-in's view of an account. */
abstract class AccountTestBase extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws Exception {
        // Polls through await, idling the main looper, until the latest toast reads exactly this
        // text.
        await(() -> text.equals(toast()));
    }

    /** Signs in on a new login screen; the screen it opens. */
    UserInfoActivity login(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, name);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        // Fails with an AssertionError when the app opens another screen, or none within await's
        // rounds.
        return next(UserInfoActivity.class);
    }

    /** The stand-in's answer to a sign-in, asked as the app asks it. */
    JSONObject serverLogin(String name, String password) throws Exception {
        String json = new JSONObject().put("username", name).put("password", password).toString();
        // The credentials travel as one URL-encoded JSON query parameter on a GET to
        // CALoginService.
        URL url = new URL(server.base() + "ChanganService/CALoginService?json=" + URLEncoder.encode(json, "UTF-8"));
        // try-with-resources closes the stream even when the body is not valid JSON.
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
