/*
 * The game's way into the channel: it keeps the adapter that the app installs, the activity given
 * to init and the listener given to login, and runs the adapter's onInit and onLogin. The adapter's
 * other calls go through getAdapter.
 */
package com.talletra.sdk;

import android.app.Activity;

public class ChannelApi {

    public enum ChannelType {
        CHANNEL_TAPTAP(1);

        private final int value;

        ChannelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final ChannelApi instance = new ChannelApi();

    private ChannelApiCallback adapter;
    private Activity activity;
    private LoginListener loginListener;

    public static ChannelApi getInstance() {
        return instance;
    }

    public void setAdapter(ChannelApiCallback adapter) {
        this.adapter = adapter;
    }

    public ChannelApiCallback getAdapter() {
        return adapter;
    }

    public void init(Activity activity) {
        this.activity = activity;
        adapter.onInit();
    }

    public void login(LoginListener listener) {
        loginListener = listener;
        adapter.onLogin();
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    Activity getActivity() {
        return activity;
    }
}
