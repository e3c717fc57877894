/*
 * Part of the small working replacement for the XG push SDK: its settings and the device's token,
 * kept in the app's SharedPreferences.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class XGPushConfig {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    /** Logs an operation while debugging is enabled. */
    static void debug(Context context, String msg) {
        if (prefs(context).getBoolean("debug", false)) {
            Log.d("XGPush", msg);
        }
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong("accessId", accessId).apply();
        debug(context, "accessId " + accessId);
    }

    public static void setAccessKey(Context context, String accessKey) {
        prefs(context).edit().putString("accessKey", accessKey).apply();
        debug(context, "accessKey " + accessKey);
    }

    /** The token from registerPush, or null when the device is not registered. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void setReportNotificationStatusEnable(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("reportNotificationStatus", enabled).apply();
    }

    public static void setReportApplistEnable(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("reportApplist", enabled).apply();
    }
}
