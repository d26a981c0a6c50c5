/*
 * Application class that installs TapTapSdkAdapter into ChannelApi and initialises TapTap login
 * with the client ID when the process starts.
 */
package com.selnenex.cn.taptap;

import androidx.multidex.MultiDexApplication;

import com.talletra.sdk.ChannelApi;
import com.taptap.sdk.TapLoginHelper;

public class MainApp extends MultiDexApplication {
    private static final String TAG = "TapTapMainApp";

    @Override
    public void onCreate() {
        super.onCreate();
        ChannelApi.getInstance().setAdapter(new TapTapSdkAdapter());

        String clientId = "YOUR_TAPTAP_CLIENT_ID";
        TapLoginHelper.init(this, clientId);
    }
}
