/*
 * Boots the app the way Android does and checks that start-up installs the TapTap adapter in
 * ChannelApi and that the adapter's init handed TapLoginHelper its client ID.
 */
package com.selnenex.cn.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talletra.sdk.ChannelApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the manifest's MainApp, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInstallsTapTapAdapterAndInitialisesLogin() {
        // Robolectric creates the application class named in the manifest before the test runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(ChannelApi.getInstance().getAdapter() instanceof TapTapSdkAdapter);
        assertEquals(ChannelApi.ChannelType.CHANNEL_TAPTAP.getValue(), ChannelApi.getInstance().getAdapter().getChannel());
        // TapLoginHelper.init logs init followed by the client ID it was given.
        assertTrue(ShadowLog.getLogsForTag("TapLoginHelper").stream()
                .anyMatch(log -> log.msg.equals("init YOUR_TAPTAP_CLIENT_ID")));
    }
}
