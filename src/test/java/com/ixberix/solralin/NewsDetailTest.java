/*
 * Follows a news item from the main list into its detail screen. It checks the counts, the eight
 * loaded comments and the related-news list. A comment is then sent from the detail's popup, which
 * must raise the count from 9 to 10 and head the refreshed comment list. A related item then opens
 * its own detail. The player variant of the detail, built directly with a news id, must start
 * NewsDetailActivity from its play button. login() comes first, so the comment is sent as
 * reader01.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.NewsDetailActivity;
import com.ixberix.solralin.changan.ui.NewsDetailActivity1;
import com.ixberix.solralin.common.CommonData;

/** A news item's detail with its counts, comments and related news; a user comments there. */
public class NewsDetailTest extends NewsScreens {

    @Test
    public void newsItemOpensItsDetailWhereAUserComments() throws Exception {
        login();
        // The tap goes to the row's background image, which opens the detail.
        row(list(openMain()), 0).findViewById(R.id.iv_bg).performClick();
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_commentlist)).getRefreshableView();
        // Comments and related news load asynchronously and separately, so the wait covers both
        // before the screen text is read.
        await(() -> items(comments) == 8 && screenText(detail).contains("Related news\nSpring rain"));
        String text = screenText(detail);
        // Screen text joins visible texts with newlines; the count labels carry the trailing and
        // leading spaces shown here.
        assertTrue(text, text.contains(FIRST + "\nComments \n9\n  Supports \n5\nRelated news\n"
                + "Spring rain eases drought in the north\nVideo: Lantern show on the old city wall\nExtra trains for the holiday\n"));
        // Before the send this is the first comment; afterwards the sent text must take row 0.
        assertEquals("The station is beautiful.", text(row(comments, 0), R.id.ac_comment_content));

        // The comment-count label is also the control that opens the comment popup.
        detail.findViewById(R.id.ac_news_commentnum).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.etCommentContent)).setText("See you on the train");
        popup.findViewById(R.id.btnSend).performClick();
        toast("comment success");
        // the count, and the comments as the server has them now
        await(() -> text(detail.getWindow().getDecorView(), R.id.ac_news_commentnum).equals("10")
                && text(row(comments, 0), R.id.ac_comment_content).equals("See you on the train"));

        // a related news item opens its own detail, with its counts
        row((ListView) detail.findViewById(R.id.ac_detail_relatenewslist), 1).performClick();
        // Row 1 of the related list is the lantern-show video, second in the order checked above.
        NewsDetailActivity related = next(NewsDetailActivity.class);
        assertTrue(screenText(related), screenText(related).contains("Video: Lantern show on the old city wall\nComments \n2\n  Supports \n7\n"));

        // the detail screen with its own player: its play button opens the video
        NewsDetailActivity1 player = Robolectric.buildActivity(NewsDetailActivity1.class, new Intent().putExtra(CommonData.INTENT_NEWS_ID, 1))
                .setup().get();
        // The play overlay starts another activity instead of playing in place; started() gives
        // its simple name.
        player.findViewById(R.id.player_overlay_play).performClick();
        assertEquals("NewsDetailActivity", started());
    }
}
