/*
 * Forwards a debug message to Android's log under the given tag.
 */
package com.lanvivex.mutv.utils;

import android.util.Log;

public class LogUtils {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
