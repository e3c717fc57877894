/* Stand-in for the Midas pay SDK's log (a billing service, not rebuilt): android.util.Log while logging is enabled. */
package com.tencent.midas.comm;

import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;

public class APLog {
    public static void i(String tag, String msg) {
        if (APMidasPayAPI.isLogEnable()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (APMidasPayAPI.isLogEnable()) {
            Log.d(tag, msg);
        }
    }
}
