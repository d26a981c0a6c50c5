/*
 * Receives the result of ChannelApi's login: the user's name, uid and token, or a failure code.
 */
package com.talletra.sdk;

public interface LoginListener {
    void onLogin(String username, String uid, String token);

    void onFail(int code);
}
