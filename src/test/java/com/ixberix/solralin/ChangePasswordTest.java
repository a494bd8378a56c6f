/*
 * Drives the password-change screen from the user centre. It first checks two refusals made on the
 * phone: a wrong old password, and a new password equal to the old one. It then makes a real
 * change and confirms it through the server's login answers. A simulated restart follows, and a
 * second change is made from a freshly built screen.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.changan.ui.ModifypwdActivity;
import com.ixberix.solralin.changan.ui.UserInfoActivity;

public class ChangePasswordTest extends AccountTestBase {

    @Test
    public void refusesWrongOldAndSameNewThenChangesIt() throws Exception {
        UserInfoActivity centre = login("reader01", "secret01");
        click(centre, R.id.modifyPassword);
        ModifypwdActivity modify = next(ModifypwdActivity.class);
        change(modify, "secret02", "newpass1");
        assertEquals(str(R.string.old_password_error), toast());
        change(modify, "secret01", "secret01");
        assertEquals(str(R.string.new_password_cannot_be_thesame_old), toast());
        // The server still takes the first password ("1"), so neither refusal reached it.
        assertEquals("1", serverLogin("reader01", "secret01").getString("result"));

        change(modify, "secret01", "newpass1");
        awaitToast(str(R.string.password_updated_successfully));
        assertTrue(modify.isFinishing());
        assertEquals("1", serverLogin("reader01", "newpass1").getString("result"));
        // After the change the server answers "1" for the new password and "2" for the replaced
        // one.
        assertEquals("2", serverLogin("reader01", "secret01").getString("result"));
        // after a restart the old password is checked against what was saved (not the password itself)
        BaseApplication.setLoginUserBean(null);
        // With the user cleared first, onCreate rebuilds the logged-in user from saved state, as a
        // fresh process would.
        app.onCreate();
        ModifypwdActivity again = Robolectric.buildActivity(ModifypwdActivity.class).setup().get();
        // The first password was once right but has been replaced, so the screen now refuses it as
        // the old password.
        change(again, "secret01", "newpass2");
        assertEquals(str(R.string.old_password_error), toast());
        change(again, "newpass1", "newpass2");
        awaitToast(str(R.string.password_updated_successfully));
        assertEquals("1", serverLogin("reader01", "newpass2").getString("result"));
    }

    /**
     * The new password goes into both the password and repeat fields, so those two always match
     * and only the old-password and same-password rules decide.
     */
    private static void change(ModifypwdActivity modify, String old, String password) {
        type(modify, R.id.etOldPsw, old);
        type(modify, R.id.etPassword, password);
        type(modify, R.id.etRepeat, password);
        click(modify, R.id.btnRightCommit);
    }
}
