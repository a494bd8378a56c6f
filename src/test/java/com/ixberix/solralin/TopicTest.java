/*
 * Checks that clicking the background image of the main list's third row, a topic, opens
 * TopicListActivity. That screen lists three items, and its text starts with Back, the topic title
 * and the first news title.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.TopicListActivity;

/** A topic item opens its topic's news. */
public class TopicTest extends NewsScreens {

    @Test
    public void topicItemOpensTheTopicsNews() throws Exception {
        View topic = row(list(openMain()), 2);
        assertEquals("Topic: Changan Spring Festival travel rush", text(topic, R.id.tv_title));
        topic.findViewById(R.id.iv_bg).performClick();
        TopicListActivity screen = next(TopicListActivity.class);
        // The count of 3 is checked only after this wait, once the list has filled.
        await(() -> items(list(screen)) > 0);
        String text = screenText(screen);
        assertEquals(3, items(list(screen)));
        assertTrue(text, text.startsWith("Back\nTopic: Changan Spring Festival travel rush\nExtra trains for the holiday\n"));
    }
}
