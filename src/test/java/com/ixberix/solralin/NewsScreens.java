package com.ixberix.solralin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberix.changan.R;
import com.ixberix.solralin.changan.ui.MainActivityNew;
import com.ixberix.solralin.tools.UtilTools;

/** The news list tests' user actions: the main screen, its on-screen list and rows, a pull, a login. */
abstract class NewsScreens extends AppTestBase {

    /**
     * Title of the first item on the first page of the first tab.
     */
    protected static final String FIRST = "City opens new metro line to the airport";

    /** MainActivityNew showing its first tab's news. */
    protected MainActivityNew openMain() throws Exception {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        await(() -> screenText(main).contains(FIRST));
        return main;
    }

    /** The view with this id that is on the screen (a pager lays out its neighbouring pages too). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V shown(View view, int id) {
        // A hidden or off-screen view is skipped with its whole subtree. A pager's neighbouring
        // pages are laid out but fall outside the visible rect.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view.getId() == id) return (V) view;
        // Depth first: the first match on screen wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return (V) found;
        }
        return null;
    }

    /**
     * Null when no refresh list is on screen.
     */
    protected static PullToRefreshListView pullList(Activity a) {
        return shown(a.getWindow().getDecorView(), R.id.pull_refresh_list);
    }

    protected static ListView list(Activity a) {
        return pullList(a).getRefreshableView();
    }

    /** The news items in the list (its footer aside). */
    protected static int items(ListView list) {
        // No adapter yet counts as no items. Footer views are taken off, so 8 rows plus a footer
        // give 8.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to this position and gives its row. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        // Runs pending main-thread work so the list lays out rows for the new selection before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A list's children are only the rows in view, so the index is relative to the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's end, where the next page is asked for; gives the footer. */
    protected static View toEnd(ListView list) {
        // The last position is the footer, and scrolling there also asks for the next page.
        return row(list, list.getCount() - 1);
    }

    /** A pull down from the top of the list. */
    protected static void pull(Activity a) {
        // The list is brought to its top first, since a pull only starts from there.
        row(list(a), 0);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a move to 300 and up at 300: a 290-pixel drag down at x 100, all with one
        // timestamp.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            pullList(a).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** reader01 logged in as LoginActivity does it, with the server's CALoginService answer. */
    protected static void login() throws Exception {
        // Sets the signed-in user directly, with no login screen and no request.
        UtilTools.setLoginUserBean(new JSONObject(
                "{'result':'1','id':1,'userid':1,'username':'reader01','password':'secret01','email':'reader01@example.com',"
                + "'nickname':'Reader One','sex':1,'point':10,'level':1}"));
    }

    /** Waits for a toast saying this. */
    protected static void toast(String text) throws Exception {
        // Null means no toast yet. Waits until the latest toast contains the text, not equals it.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Presses OK on the shown dialog that says this. */
    protected static void confirm(String message) throws Exception {
        // Waits until some showing alert dialog has exactly this message.
        AlertDialog dialog = await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString()))
                    return (AlertDialog) d;
            return null;
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The simple name of the next activity the app starts. */
    protected String started() throws Exception {
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        // Keeps what follows the last dot, e.g. "com.x.LoginActivity" gives "LoginActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
