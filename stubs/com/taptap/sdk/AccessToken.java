/*
 * Stand-in for TapTap's access token: it holds the token string of a finished login.
 */
package com.taptap.sdk;

public class AccessToken {
    public String access_token;

    public AccessToken(String access_token) {
        this.access_token = access_token;
    }
}
