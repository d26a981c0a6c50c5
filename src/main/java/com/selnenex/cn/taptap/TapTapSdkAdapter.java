/*
 * Maps the ChannelApi callbacks onto TapTap login. onInit must run first, because it creates the
 * SharedPreferences that onLogin, onLogout and onExit write to. onLogin either reports the current
 * TapTap profile at once, or registers a result callback and starts the TapTap login flow. On
 * success it stores username, uid and token and passes them, through ensureNotNull, to the
 * ChannelApi login listener on the UI thread. Logout and exit both sign out of TapTap and clear
 * what was stored.
 */
package com.selnenex.cn.taptap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talletra.sdk.ChannelApi;
import com.talletra.sdk.ChannelApiCallback;
import com.talletra.sdk.LoginListener;
import com.talletra.util.LogUtil;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

public class TapTapSdkAdapter extends ChannelApiCallback {

    private static final String TAG = "TapTapSdkAdapter";
    private String mUid;


    /**
     * Holds the last logged-in user's name, uid and token; it is null until onInit runs.
     */
    private SharedPreferences preferences;

    private boolean hasLoggedIn;


    @Override
    public int getChannel() {
        return ChannelApi.ChannelType.CHANNEL_TAPTAP.getValue();
    }

    @Override
    public void onInit() {
        preferences = getActivity().getSharedPreferences("taptapUser", Context.MODE_PRIVATE);

    }

    @Override
    public boolean hasExit() {
        return true;
    }

    @Override
    public boolean supportAuthorization() {
        return true;
    }

    @Override
    public void authorize() {

    }

    /**
     * 判断是否登录
     *
     * @return true, 已经登录，false没有登录
     */
    private boolean isLoggedIn() {
        // Only the profile decides the result: the user counts as logged in whenever TapTap has a
        // current profile.
        Profile profile = TapLoginHelper.getCurrentProfile();

        return (profile != null);
    }

    public void onAntiAddiction() {

        AntiAddictionUIKit.startup(getActivity(), true, "玩家的唯一标识",
                "TapTap 第三方登录的 access token");

    }

    @Override
    public void onPurchase(String sku, int price, String username) {
    }

    @Override
    public void onLogin() {

        // Read once and captured by the callbacks below, so a listener set later is not used for
        // this login.
        final LoginListener listener = ChannelApi.getInstance().getLoginListener();
        if (!isLoggedIn()) {
            Log.d(TAG, "--- TapTap start onLogin");
            TapLoginHelper.TapLoginResultCallback callback = new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken accessToken) {
                    Log.d(TAG, "--- TapTap authorization succeed");
                    final Profile profile = TapLoginHelper.getCurrentProfile();
                    final AccessToken token = TapLoginHelper.getCurrentAccessToken();
                    // Clearing first removes an earlier user's values before the new ones are
                    // written; the apply calls are queued in this order.
                    preferences.edit().clear().apply();

                    preferences.edit().putString("username", profile.getName()).apply();
                    preferences.edit().putString("uid", profile.getOpenid()).apply();
                    preferences.edit().putString("token", token.access_token).apply();

                    Log.d(TAG, "--- login userName:" + profile.getName() + " uid:" + profile.getOpenid());

                    if (listener != null) {
                        // The listener call is posted to the UI thread, so it runs after this
                        // callback has returned.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "--- login userName:" + profile.getName() + " uid:" + profile.getOpenid());

                                listener.onLogin(ensureNotNull(profile.getName()), ensureNotNull(profile.getOpenid()), ensureNotNull(token.access_token));
                            }
                        });
                    }

                }

                @Override
                public void onLoginCancel() {
                    Log.d(TAG, "--- TapTap authorization cancelled");

                    if (listener != null) {
                        // Cancel reports 1 and error reports 0, so the listener can tell them
                        // apart.
                        listener.onFail(1);
                    }
                }

                @Override
                public void onLoginError(AccountGlobalError accountGlobalError) {
                    Log.d(TAG, "--- TapTap authorization failed. cause: " + accountGlobalError.getMessage());
                    if (listener != null) {
                        listener.onFail(0);
                    }
                }
            };
            // Registered before the login starts so that this callback receives its result;
            // public_profile is the requested scope.
            TapLoginHelper.registerLoginCallback(callback);
            TapLoginHelper.startTapLogin(getActivity(), "public_profile");
        } else {
            // Already logged in, so the current profile is reported without opening the login flow
            // and without rewriting the preferences.
            final Profile profile = TapLoginHelper.getCurrentProfile();
            final AccessToken token = TapLoginHelper.getCurrentAccessToken();

            if (listener != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "--- login userName:" + profile.getName() + " uid:" + profile.getOpenid());

                        listener.onLogin(ensureNotNull(profile.getName()), ensureNotNull(profile.getOpenid()),
                                ensureNotNull(token.access_token));
                    }
                });
            }

        }

    }


    @Override
    public void onLogout() {
        TapLoginHelper.logout();
        // Removes the username, uid and token stored at login.
        preferences.edit().clear().apply();
        LogUtil.debug(TAG, "logout");
    }

    @Override
    public void onExit() {
        LogUtil.debug(TAG, "onExit");
        // Does the same sign-out and clearing as onLogout.
        TapLoginHelper.logout();
        preferences.edit().clear().apply();
    }

    private void exitApp() {

        LogUtil.debug(TAG, "exitApp");
        getActivity().finish();
        System.exit(0);
    }

    @Override
    public void onCheckPendingPayment() {

    }
}
