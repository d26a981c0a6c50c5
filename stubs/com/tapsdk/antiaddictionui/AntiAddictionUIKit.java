/*
 * Stand-in for TapTap's anti-addiction UI kit: it is not rebuilt here, and startup only logs what
 * it was given.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

public class AntiAddictionUIKit {

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier, String token) {
        Log.d("AntiAddictionUIKit", "startup " + activity + " " + useTapLogin + " " + userIdentifier + " " + token);
    }
}
