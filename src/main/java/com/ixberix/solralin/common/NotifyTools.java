/*
 * Turns a pushed JSON message into a system notification that opens the app's launch screen.
 */
package com.ixberix.solralin.common;

import android.content.Context;

import com.ixberix.changan.R;
import com.ixberix.solralin.tools.UtilTools;

import org.json.JSONObject;

/**
 * 推送消息转通知消息<br>
 * 
 * 
 */
public class NotifyTools {

    /**
     * 转为通知消息，目前只解析消息内容，格式错误时抛出异常
     * 
     * @param ctx
     * @param message
     * @throws Exception
     */
    public static void showPushNotify(Context ctx, String message)
            throws Exception {
        // Throws JSONException for text that is not a JSON object; a missing title or content
        // becomes an empty string through optString.
        JSONObject json = new JSONObject(message);
        // The id is the current time in milliseconds truncated to int, so notifications posted at
        // different times get different ids and do not replace each other.
        UtilTools.startNotify(ctx, R.drawable.ic_launcher, json.optString("title"), json.optString("content"),
                (int) System.currentTimeMillis(), ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()),
                true, true, false);
    }
}
