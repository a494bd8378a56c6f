/*
 * Starts the main screen and checks the update offer. The latest alert dialog carries the new
 * version's title and notes. Its positive button leads to changan.apk in the app's files folder,
 * non-empty, and to a started ACTION_VIEW of that file typed as an Android package archive.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixberix.solralin.changan.ui.MainActivityNew;

/** The main screen asks for updates; the stand-in's versionCode 2 beats the manifest's 1. */
public class UpdateCheckTest extends AppTestBase {

    @Test
    public void newerVersionOffersUpdateAndYesDownloadsAndInstalls() throws Exception {
        Robolectric.buildActivity(MainActivityNew.class).setup();
        // Waited for, since the dialog need not exist yet when setup returns.
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("A new version is available", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.1: faster lists and a new video player.", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent installer = await(() -> shadowOf(app).getNextStartedActivity());
        File apk = new File(app.getFilesDir(), "changan.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        // Only a non-empty file is required; its bytes are not compared with anything.
        assertTrue("apk downloaded", apk.length() > 0);
    }
}
