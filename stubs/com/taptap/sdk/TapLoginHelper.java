/*
 * Stand-in for TapTap sign-in, which is not rebuilt here. It keeps the client ID, the registered
 * callback and the current login. startTapLogin leaves the login pending, as the TapTap app does
 * while the person decides; finishLoginSuccess, finishLoginCancel and finishLoginError end it as
 * that person would. There is no fixed account: a success takes the name, openid and token given.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError accountGlobalError);
    }

    private static final String TAG = "TapLoginHelper";
    private static String clientId;
    private static TapLoginResultCallback callback;
    private static boolean pending;
    private static Profile currentProfile;
    private static AccessToken currentAccessToken;

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
        Log.d(TAG, "init " + clientId);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (clientId == null) {
            throw new IllegalStateException("TapLoginHelper.init was not called");
        }
        pending = true;
        Log.d(TAG, "startTapLogin " + activity + " " + String.join(",", permissions));
    }

    public static boolean isLoginPending() {
        return pending;
    }

    public static void finishLoginSuccess(String name, String openid, String token) {
        endPending();
        currentProfile = new Profile(name, openid);
        currentAccessToken = new AccessToken(token);
        callback.onLoginSuccess(currentAccessToken);
    }

    public static void finishLoginCancel() {
        endPending();
        callback.onLoginCancel();
    }

    public static void finishLoginError(String message) {
        endPending();
        callback.onLoginError(new AccountGlobalError(message));
    }

    private static void endPending() {
        if (!pending) {
            throw new IllegalStateException("no TapTap login is pending");
        }
        pending = false;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void logout() {
        currentProfile = null;
        currentAccessToken = null;
    }
}
