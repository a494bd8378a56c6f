package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

import changan.stub.NewsApiServer;

import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.MainActivity;
import com.ixberix.solralin.changan.ui.MainActivityNew;

/** The news lists page, refresh and reload. */
public class NewsListTest extends NewsScreens {

    /**
     * The first tab's list has 8 items a page and 12 in all, so two pages. A footer tap while a
     * page is loading, or after the end, asks for nothing.
     */
    @Test
    public void tabListLoadsToTheLastPageAndRefreshes() throws Exception {
        MainActivityNew main = openMain();
        ListView list = list(main);
        assertEquals(8, items(list));
        // Position 8 is just past the 8 items, which is the footer. It is kept for taps after
        // later pages change it.
        View footer = list.getAdapter().getView(8, null, list);
        toEnd(list);
        footer.performClick(); // a tap on the footer while the next page is on its way asks for nothing more
        // 12 = 8 from page 1 plus 4 from page 2.
        await(() -> items(list) == 12);
        toEnd(list);
        await(() -> screenText(main).contains("Tea house celebrates 100 years"));
        assertFalse(screenText(main).contains("Load more"));
        toEnd(list);
        footer.performClick(); // all loaded: nothing more is asked
        // Gives a request that should not be sent time to reach the server's log before the log is
        // read.
        Thread.sleep(300);
        // Exactly two list requests for class 1: page 1 with allcount 0, as nothing is known yet,
        // then page 2 with the 12 the first answer gave.
        assertEquals("[page 1 of 0, page 2 of 12]", new ArrayList<>(server.asked).stream()
                .filter(r -> r.optString("service").equals("GetCANewslistService") && r.optString("newsclassid").equals("1"))
                .map(r -> "page " + r.optInt("pageindex") + " of " + r.optInt("allcount")).collect(Collectors.toList()).toString());
        pull(main);
        // A pull reloads from page 1, back to 8 items.
        await(() -> items(list) == 8 && screenText(main).contains(FIRST));
        failedPullKeepsTheList(main);
    }

    /** With the server down a pull fails: the list stays in sight, without the reload prompt over it. */
    private void failedPullKeepsTheList(Activity screen) throws Exception {
        server.stop();
        pull(screen);
        // the stand-in's "last updated" label shows from the pull until the refresh completes
        View label = pullList(screen).getChildAt(0);
        assertTrue(label.isShown());
        // The label hides once the failed refresh completes.
        await(() -> !label.isShown());
        String text = screenText(screen);
        assertTrue(text, text.contains(FIRST) && !text.contains("Loading failed"));
    }

    @Test
    public void tabListReloadsAfterAFailedFirstLoad() throws Exception {
        // the news classes answered with a server error: the reload prompt, whose tap loads them
        server.failing = "GetNewsclassService";
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        await(() -> screenText(main).contains("Loading failed. Tap to reload"));
        // Cleared before the tap, so the reload gets a good answer.
        server.failing = null;
        main.findViewById(R.id.reLayoutReload).performClick();
        await(() -> screenText(main).contains(FIRST));
        // Kept so the server can come back where the app looks for it.
        int port = server.port();
        server.stop();
        // the Local tab's list is asked for only when it is chosen: now, with the server down
        TextView local = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.scrolling_tabs)).getChildAt(0)).getChildAt(2);
        assertEquals("Local", local.getText().toString());
        local.performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        await(() -> { // Robolectric draws no frames: each frame scrolls the pager a step towards its page
            pager.computeScroll();
            return screenText(main).contains("Loading failed. Tap to reload");
        });
        // Restarted on the same port while the Local page shows its reload prompt.
        server = NewsApiServer.start(port);
        // shown() picks the prompt on the Local page, not the one on a neighbouring page the pager
        // also lays out.
        shown(main.getWindow().getDecorView(), R.id.reLayoutReload).performClick();
        await(() -> screenText(main).contains("Road works on South Street until June"));
    }

    /**
     * MainActivity's list: 17 items in pages of 8, 8 and 1.
     */
    @Test
    public void allNewsReloadsLoadsToTheEndAndOpensTheUserCentre() throws Exception {
        // The server is down at start, so the first load fails.
        int port = server.port();
        server.stop();
        MainActivity all = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> screenText(all).contains("Loading failed. Tap to reload"));
        server = NewsApiServer.start(port);
        all.findViewById(R.id.reLayoutReload).performClick();
        ListView list = list(all);
        await(() -> items(list) == 8 && screenText(all).contains(FIRST));
        toEnd(list);
        // Reaching the end loads page 2, for 16.
        await(() -> items(list) == 16);
        // tapping the footer loads the last page too; then the footer goes
        View footer = toEnd(list);
        assertTrue(footer.findViewById(R.id.loadingNormal).isShown());
        footer.performClick();
        await(() -> items(list) == 17);
        toEnd(list);
        String end = screenText(all);
        assertTrue(end, end.contains("Community clinic adds weekend hours") && !end.contains("Load more"));

        // With nobody signed in, the user centre button opens LoginActivity.
        all.findViewById(R.id.btnUserCenter).performClick();
        assertEquals("LoginActivity", started());
        login();
        all.findViewById(R.id.btnUserCenter).performClick();
        assertEquals("UserInfoActivity", started());
        failedPullKeepsTheList(all);
    }
}
