package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.MainActivityNew;

/** A comment from the list's popup. */
public class CommentTest extends NewsScreens {

    @Test
    public void commentFromTheListPopupCountsAndEmptyIsRefused() throws Exception {
        login();
        MainActivityNew main = openMain();
        // Empty text is refused by the app itself.
        send(main, "");
        toast("comment cannot be empty");
        send(main, "   "); // the server refuses it
        toast("comment content can not be empty");
        send(main, "Nice line");
        toast("comment success");
        // The row's count updates in place. It is awaited because it follows the server's answer.
        await(() -> "10".equals(text(row(list(main), 0), R.id.ac_news_commentnum)));
        // the server's count, in the list read anew
        assertEquals("10", text(row(list(openMain()), 0), R.id.ac_news_commentnum));
    }

    /** Opens the first item's comment popup, types the text and sends it. */
    private void send(MainActivityNew main, String content) {
        row(list(main), 0).findViewById(R.id.ll2).performClick();
        // The latest popup is the one the click above just opened.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.etCommentContent)).setText(content);
        popup.findViewById(R.id.btnSend).performClick();
    }
}
