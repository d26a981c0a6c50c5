/*
 * Build switches read by LogUtil; this build logs debug messages.
 */
package com.talletra.base;

public final class BuildConfig {
    public static final boolean enable_log = true;
    public static final boolean isDebugMode = true;
}
