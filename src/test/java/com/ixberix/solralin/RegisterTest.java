package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.RegisterActivity;
import com.ixberix.solralin.changan.ui.UserInfoActivity;

/**
 * Sign-up from the login screen, and its refusals.
 */
public class RegisterTest extends AccountTestBase {

    @Test
    public void signUpOpensUserCentreAndClosesLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The right-hand button on the login screen opens sign-up.
        click(login, R.id.btnRightCommit);
        RegisterActivity register = next(RegisterActivity.class);
        fill(register, "newreader", "newpass1", "newpass1");
        UserInfoActivity centre = next(UserInfoActivity.class);
        // Sign-up finishes itself once the user centre opens.
        assertTrue(register.isFinishing());
        assertEquals("newreader", text(centre, R.id.etrealName));
        assertEquals("newreader", BaseApplication.getLoginUserBean().getUsername());
        // The account is on the server: logging in with it gives result "1".
        assertEquals("1", serverLogin("newreader", "newpass1").getString("result"));
        // the system hands the sign-up's result back to the login screen
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // Given sign-up's result, the login screen finishes too.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesBadPasswordsAndTakenName() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "newreader", "newpass1", "newpass2");
        assertEquals(str(R.string.password_isnot_same), toast());
        // "new1" is 4 characters, below the minimum.
        fill(register, "newreader", "new1", "new1");
        assertEquals(str(R.string.user_password_minlenth), toast());
        // reader01 already exists. Only the server can tell, so its toast is awaited.
        fill(register, "reader01", "newpass1", "newpass1");
        awaitToast("user name already exists");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BaseApplication.getLoginUserBean());
    }

    /**
     * Types all three fields, then taps register.
     */
    private static void fill(RegisterActivity register, String name, String password, String repeat) {
        type(register, R.id.etUserName, name);
        type(register, R.id.etPassword, password);
        type(register, R.id.etRepeat, repeat);
        click(register, R.id.btnRegister);
    }
}
