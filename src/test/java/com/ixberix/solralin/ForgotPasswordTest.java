/*
 * Walks the three-step forgotten-password flow: a user name on the first screen, an email on the
 * second, and the server's answer on the third. One test enters from the login screen with a
 * matching name and email and waits for the success text. The other checks the refusals made on
 * the phone, each a toast with no activity started. It then sends a mismatched email and waits for
 * the server's mismatch text. Each next() takes the activity the previous click started.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.ForgotPassword1Activity;
import com.ixberix.solralin.changan.ui.ForgotPassword2Activity;
import com.ixberix.solralin.changan.ui.ForgotPassword3Activity;
import com.ixberix.solralin.changan.ui.LoginActivity;

public class ForgotPasswordTest extends AccountTestBase {

    @Test
    public void matchingNameAndEmailSendsPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgotPassword);
        ForgotPassword3Activity done = ask(next(ForgotPassword1Activity.class), "reader01", "reader01@example.com");
        String sent = str(R.string.get_password_ok_show);
        // The answer comes back from the server asynchronously, so the third screen's text is
        // polled rather than read once.
        await(() -> sent.equals(text(done, R.id.tvCallBack)));
    }

    @Test
    public void refusesEmptyNameBadEmailAndMismatch() throws Exception {
        ForgotPassword1Activity step1 = Robolectric.buildActivity(ForgotPassword1Activity.class).setup().get();
        // No name typed: the first step refuses and never starts the second.
        click(step1, R.id.btnNext);
        assertEquals(str(R.string.user_name_cannot_be_empty), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(step1, R.id.etUserName, "reader01");
        click(step1, R.id.btnNext);
        ForgotPassword2Activity step2 = next(ForgotPassword2Activity.class);
        // An address with no top-level domain fails the email check, so the third step never
        // starts.
        type(step2, R.id.etEmail, "reader01@example");
        click(step2, R.id.btnNext2);
        assertEquals(str(R.string.etEmail_address_error), toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ForgotPassword3Activity done = ask(Robolectric.buildActivity(ForgotPassword1Activity.class).setup().get(),
                "reader01", "reader02@example.com");
        String mismatch = str(R.string.get_password_email_error_show);
        await(() -> mismatch.equals(text(done, R.id.tvCallBack)));
    }

    /** Name on the first step, email on the second: the third step, asking the server. */
    private ForgotPassword3Activity ask(ForgotPassword1Activity step1, String name, String email) throws Exception {
        type(step1, R.id.etUserName, name);
        click(step1, R.id.btnNext);
        ForgotPassword2Activity step2 = next(ForgotPassword2Activity.class);
        type(step2, R.id.etEmail, email);
        click(step2, R.id.btnNext2);
        return next(ForgotPassword3Activity.class);
    }
}
