/*
 * Checks that the main screen needs two back presses to leave, and that leaving also finishes a
 * screen it opened.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.LoginActivity;
import com.ixberix.solralin.changan.ui.MainActivityNew;

/** Back twice on the main screen leaves the app, finishing every open screen. */
public class BackExitTest extends AppTestBase {

    @Test
    public void backTwiceOnMainScreenExits() throws Exception {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // AppTestBase clears the signed-in user, so this click opens LoginActivity and gives a
        // second screen that must also close.
        main.findViewById(R.id.button1).performClick(); // user centre: not logged in, the login screen
        LoginActivity login = next(LoginActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press again to exit the program", ShadowToast.getTextOfLatestToast());
        // The first press only warns with a toast; the screen stays open.
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // The login screen was never backed out of, so its finishing shows that the exit closes
        // the other open screens too.
        assertTrue(login.isFinishing());
    }
}
