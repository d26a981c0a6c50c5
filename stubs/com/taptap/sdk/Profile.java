/*
 * Stand-in for TapTap's profile: the name and openid of the person who logged in.
 */
package com.taptap.sdk;

public class Profile {
    private final String name;
    private final String openid;

    public Profile(String name, String openid) {
        this.name = name;
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }
}
