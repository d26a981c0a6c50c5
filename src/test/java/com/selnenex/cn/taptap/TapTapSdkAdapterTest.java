/*
 * Drives the TapTap adapter through ChannelApi and ends each TapTap login by hand with
 * TapLoginHelper's finish methods, then checks what the listener heard, what the taptapUser
 * preferences hold and what TapLoginHelper still records. TapLoginHelper keeps its login in static
 * fields, so each test first clears it and re-runs init on a fresh activity.
 */
package com.selnenex.cn.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletra.sdk.ChannelApi;
import com.talletra.sdk.LoginListener;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game drives the TapTap channel through ChannelApi, on the adapter that the app installed. */
@RunWith(RobolectricTestRunner.class)
public class TapTapSdkAdapterTest {

    /** Keeps the last result that ChannelApi's login reported. */
    private static class Recorder implements LoginListener {
        /**
         * Overwritten by each callback, so it holds only the latest outcome.
         */
        String result;

        @Override
        public void onLogin(String username, String uid, String token) {
            result = username + " " + uid + " " + token;
        }

        @Override
        public void onFail(int code) {
            result = "fail " + code;
        }
    }

    private MainActivity activity;
    private ChannelApi api;
    private final Recorder listener = new Recorder();

    @Before
    public void startSignedOut() {
        // The static profile and token would otherwise carry over from an earlier test and make
        // login answer at once.
        TapLoginHelper.logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        api = ChannelApi.getInstance();
        api.init(activity);
    }

    private SharedPreferences storedUser() {
        return activity.getSharedPreferences("taptapUser", Context.MODE_PRIVATE);
    }

    private void logIn() {
        api.login(listener);
        // Completes the pending login as a success, so TapLoginHelper has a current profile and
        // the adapter has stored the user.
        TapLoginHelper.finishLoginSuccess("Ann", "openid-1", "token-1");
    }

    @Test
    public void loginWhileSignedOutReportsEachOutcome() {
        api.login(listener);
        // login leaves sign-in pending; the result arrives only through the finish call below.
        assertTrue(TapLoginHelper.isLoginPending());
        TapLoginHelper.finishLoginSuccess("Ann", "openid-1", "token-1");
        assertEquals("Ann openid-1 token-1", listener.result);
        assertEquals("Ann", storedUser().getString("username", null));
        assertEquals("openid-1", storedUser().getString("uid", null));
        assertEquals("token-1", storedUser().getString("token", null));

        // Signing out first, since login while a profile exists answers at once without a pending
        // sign-in.
        TapLoginHelper.logout();
        api.login(listener);
        TapLoginHelper.finishLoginCancel();
        // A cancel is reported as code 1, and an error below as code 0, whatever its message.
        assertEquals("fail 1", listener.result);

        api.login(listener);
        TapLoginHelper.finishLoginError("network down");
        assertEquals("fail 0", listener.result);
    }

    @Test
    public void loginWhileLoggedInReportsAtOnce() {
        logIn();
        Recorder again = new Recorder();

        api.login(again);

        // No new sign-in is started; the current profile and token reach the new listener
        // synchronously.
        assertFalse(TapLoginHelper.isLoginPending());
        assertEquals("Ann openid-1 token-1", again.result);
    }

    @Test
    public void logoutAndExitSignOutAndClearTheStoredUser() {
        logIn();
        // onLogout and onExit must each clear both TapLoginHelper's profile and the stored
        // preferences.
        api.getAdapter().onLogout();
        assertNull(TapLoginHelper.getCurrentProfile());
        assertTrue(storedUser().getAll().isEmpty());

        logIn();
        api.getAdapter().onExit();
        assertNull(TapLoginHelper.getCurrentProfile());
        assertTrue(storedUser().getAll().isEmpty());
    }

    @Test
    public void antiAddictionStartsWithTheActivity() {
        ((TapTapSdkAdapter) api.getAdapter()).onAntiAddiction();

        // startsWith because startup logs the identifier and token after these; the check is that
        // it got the activity from init and useTapLogin true.
        assertTrue(ShadowLog.getLogsForTag("AntiAddictionUIKit").stream()
                .anyMatch(log -> log.msg.startsWith("startup " + activity + " true")));
    }
}
