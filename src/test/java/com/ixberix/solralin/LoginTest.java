/*
 * Covers signing in. A good login opens the user centre, which shows the nickname and email. A
 * simulated restart then restores the user from shared preferences, and the plain password must
 * not appear there. The second test feeds six bad field combinations through one login screen,
 * each expecting its own toast. It ends with a password the server refuses, after which no
 * activity is started and no user is stored.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.UserInfoActivity;
import com.ixberix.solralin.common.CommonData;

public class LoginTest extends AccountTestBase {

    @Test
    public void signInOpensUserCentreAndRestartRestoresUser() throws Exception {
        UserInfoActivity centre = login("reader01", "secret01");
        String screen = screenText(centre);
        // The user centre shows the server's nickname and email as separate lines of screen text.
        assertTrue(screen, screen.contains("Reader One\n") && screen.contains("reader01@example.com\n"));
        // a restart: the process keeps nothing, BaseApplication reads back what was saved
        BaseApplication.setLoginUserBean(null);
        app.onCreate();
        LoginUserBean user = BaseApplication.getLoginUserBean();
        assertEquals("reader01", user.getUsername());
        // userid is an Integer, so it is compared with Integer.valueOf(1) rather than an int.
        assertEquals(Integer.valueOf(1), user.getUserid());
        // the password is not kept in the clear
        assertFalse(app.getSharedPreferences(CommonData.SP_USERINFO, 0).getAll().toString().contains("secret01"));
    }

    @Test
    public void refusesBadFieldsAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds user name, password and expected toast. The lengths probe both bounds:
        // the four-letter name and three-letter password are too short, the twenty-four-character
        // ones too long, while eight-character values pass.
        String[][] cases = {
            {"", "secret01", "User name cannot be empty"},
            {"reader01", "", "Password cannot be empty"},
            {"read", "secret01", str(R.string.user_name_minlenth)},
            {"reader01", "sec", str(R.string.user_password_minlenth)},
            {"reader01reader01reader01", "secret01", str(R.string.user_name_maxlenth)},
            {"reader01", "secret01secret01secret01", str(R.string.user_password_maxlenth)},
        };
        // Both fields are retyped every time, so each case starts from its own row and not from
        // the previous one.
        for (String[] c : cases) {
            type(login, R.id.etUserName, c[0]);
            type(login, R.id.etPassword, c[1]);
            click(login, R.id.btnLogin);
            assertEquals(c[2], toast());
        }
        // The name left from the last row is reader01; only the password changes, to one that
        // passes the phone's checks but is wrong on the server.
        type(login, R.id.etPassword, "wrongpw1");
        click(login, R.id.btnLogin);
        // Waited for, since this refusal comes from the server, unlike the earlier toasts read at
        // once.
        awaitToast("wrong password");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BaseApplication.getLoginUserBean());
    }
}
