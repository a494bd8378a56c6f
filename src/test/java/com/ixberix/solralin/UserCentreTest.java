/*
 * Drives the user centre reached by logging in as reader01, through editing and saving the profile
 * and through signing out. The same button is pressed for Edit and for Save, and its label returns
 * to the compile string once a save completes. Each result is checked on screen or in
 * BaseApplication's logged-in user, and in what the test server returns for a fresh login.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.UserInfoActivity;

public class UserCentreTest extends AccountTestBase {

    @Test
    public void editAndSaveChangesProfileOnServer() throws Exception {
        UserInfoActivity centre = login("reader01", "secret01");
        click(centre, R.id.btnRightCommit); // Edit
        type(centre, R.id.etrealName, "Reader Uno");
        type(centre, R.id.etPhoneNum, "13900000009");
        type(centre, R.id.etEmail, "reader01@example");
        ((RadioGroup) centre.findViewById(R.id.rgSex)).check(R.id.rbFemale);
        click(centre, R.id.btnRightCommit); // Save
        assertEquals(str(R.string.etEmail_address_error), toast());
        assertEquals("reader01@example.com", serverLogin("reader01", "secret01").getString("email"));

        // a save the server fails leaves the signed-in user as it was
        server.failing = "UpdateCAUserInfoService";
        type(centre, R.id.etEmail, "uno@example.org");
        click(centre, R.id.btnRightCommit);
        assertEquals("Reader One", BaseApplication.getLoginUserBean().getNickname());
        // Waits until the server has been asked for the update, so failing is cleared only after
        // that request was answered with a failure. The list is copied before streaming because
        // requests may be added while it is read.
        await(() -> new ArrayList<>(server.asked).stream().anyMatch(r -> r.optString("service").equals("UpdateCAUserInfoService")));
        server.failing = null;
        click(centre, R.id.btnRightCommit);
        await(() -> text(centre, R.id.btnRightCommit).equals(str(R.string.compile)));
        assertEquals(str(R.string.woman), text(centre, R.id.tvSex));
        JSONObject saved = serverLogin("reader01", "secret01");
        assertEquals("Reader Uno", saved.getString("nickname"));
        assertEquals("13900000009", saved.getString("phonenum"));
        assertEquals("uno@example.org", saved.getString("email"));
        // The rbFemale choice above is stored as sex 0.
        assertEquals(0, saved.getInt("sex"));
    }

    @Test
    public void signOutForgetsUser() throws Exception {
        UserInfoActivity centre = login("reader01", "secret01");
        click(centre, R.id.btnSignOut);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        assertTrue(centre.isFinishing());
        assertNull(BaseApplication.getLoginUserBean());
        app.onCreate(); // a restart restores nobody
        assertNull(BaseApplication.getLoginUserBean());
    }
}
