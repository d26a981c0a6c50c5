/*
 * Wraps Android debug logging so it runs only when both BuildConfig.enable_log and
 * BuildConfig.isDebugMode are true, and a null or empty message is logged as the text null.
 */
package com.talletra.util;

import com.talletra.base.BuildConfig;

public class LogUtil {

    public static final void debug(String tag, String msg) {
        if(null == msg || msg.isEmpty())
            msg = "null";

        if(BuildConfig.enable_log && BuildConfig.isDebugMode)
            android.util.Log.d(tag, msg);
    }

    public static final void debug(String msg) {
        if(null == msg || msg.isEmpty())
            msg = "null";

        if(BuildConfig.enable_log && BuildConfig.isDebugMode) {
            // tag is the name of the calling class
            String tag = new Exception().getStackTrace()[1].getClassName();
            android.util.Log.d(tag, msg);
        }
    }

}
