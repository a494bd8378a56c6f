package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.AppGuideActivity;
import com.ixberix.solralin.changan.ui.MainActivityNew;
import com.ixberix.solralin.changan.ui.WelcomeActivity;

/**
 * The README's start command, and the test of the start: starts the app's LAUNCHER activity in
 * Robolectric against the stand-in servers, follows each activity it starts until MainActivityNew
 * shows its tabs and first list, and prints each screen's visible text.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The start screen is the one the manifest declares as LAUNCHER, so the test follows
        // whatever that is.
        main.setClassName(app, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        while (!(activity instanceof MainActivityNew)) {
            print(activity);
            if (activity instanceof AppGuideActivity) { // a first start shows the guide: page to its end, tap Start
                assertFalse(activity.isFinishing());
                ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
                // Jumps without animation. The idle that follows lets the last page lay out.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                ArrayList<View> start = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(start, "Start", View.FIND_VIEWS_WITH_TEXT);
                print(activity);
                // findViewsWithText also matches containing text, ignoring case. The first shown
                // match is clicked.
                start.stream().filter(View::isShown).findFirst().get().performClick();
            }
            // Each started screen is built with its own intent, as the system would build it.
            Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }
        final Activity mainScreen = activity;
        await(() -> {
            PullToRefreshListView list = (PullToRefreshListView) mainScreen.findViewById(R.id.pull_refresh_list);
            // More than one child means news rows have arrived.
            return list != null && list.getRefreshableView().getChildCount() > 1;
        });
        String screen = print(activity);
        // the tabs are the stand-in's news classes, the first page lists the first class's news
        assertTrue(screen, screen.contains("Headlines\nVideo\nLocal\n"));
        assertTrue(screen, screen.contains("City opens new metro line to the airport"));
        assertFalse(screen, screen.contains("Video: Drum tower at dawn"));
        // a later start of the same version skips the guide
        Robolectric.buildActivity(AppGuideActivity.class, main).setup();
        // The guide opens the welcome screen at once, without showing its pages.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the printed text so assertions check exactly what was printed.
     */
    private static String print(Activity activity) {
        String text = screenText(activity);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(text);
        return text;
    }
}
