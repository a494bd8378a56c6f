package com.ixberix.solralin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.MainActivityNew;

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
        main.setClassName(app, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        while (!(activity instanceof MainActivityNew)) {
            print(activity);
            Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }
        final Activity mainScreen = activity;
        await(() -> {
            PullToRefreshListView list = (PullToRefreshListView) mainScreen.findViewById(R.id.pull_refresh_list);
            return list != null && list.getRefreshableView().getChildCount() > 1;
        });
        String screen = print(activity);
        // the tabs are the stand-in's news classes, the first page lists the first class's news
        assertTrue(screen, screen.contains("Headlines\nVideo\nLocal\n"));
        assertTrue(screen, screen.contains("City opens new metro line to the airport"));
        assertFalse(screen, screen.contains("Video: Drum tower at dawn"));
    }

    private static String print(Activity activity) {
        String text = screenText(activity);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(text);
        return text;
    }
}
