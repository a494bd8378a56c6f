/*
 * Checks supporting the first news row of the main screen. Logged out, the click asks to log in
 * and starts LoginActivity. Logged in, the first click counts and a second only toasts that it was
 * already supported.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.MainActivityNew;

/** Support from the list, once an item, logged in only. */
public class SupportTest extends NewsScreens {

    @Test
    public void supportCountsOnceAndAsksToLogIn() throws Exception {
        MainActivityNew main = openMain();
        row(list(main), 0).findViewById(R.id.ll1).performClick();
        confirm("please login first");
        assertEquals("LoginActivity", started());

        login();
        row(list(main), 0).findViewById(R.id.ll1).performClick();
        toast("support success");
        // Polled rather than read at once, since the count may change after the toast has shown.
        await(() -> "6".equals(text(row(list(main), 0), R.id.ac_news_supportnum)));
        row(list(main), 0).findViewById(R.id.ll1).performClick();
        toast("already supported");
        assertEquals("6", text(row(list(main), 0), R.id.ac_news_supportnum));
        // the server's count, in the list read anew
        assertEquals("6", text(row(list(openMain()), 0), R.id.ac_news_supportnum));
    }
}
