/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.ixberix.solralin.tools;

import android.util.Log;

public class UtilLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
