/*
 * Base class of a channel adapter: ChannelApi runs these methods for the game. getActivity gives
 * the activity that the game handed to ChannelApi's init.
 */
package com.talletra.sdk;

import android.app.Activity;

public abstract class ChannelApiCallback {

    public abstract int getChannel();

    public abstract void onInit();

    public abstract boolean hasExit();

    public abstract boolean supportAuthorization();

    public abstract void authorize();

    public abstract void onPurchase(String sku, int price, String username);

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onExit();

    public abstract void onCheckPendingPayment();

    protected Activity getActivity() {
        return ChannelApi.getInstance().getActivity();
    }

    protected String ensureNotNull(String value) {
        return value == null ? "" : value;
    }
}
