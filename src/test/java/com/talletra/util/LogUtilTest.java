/*
 * Checks LogUtil's debug logging as captured by Robolectric's ShadowLog: the two-argument form
 * logs under the given tag, the one-argument form under the calling class's full name.
 */
package com.talletra.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /**
     * Only DEBUG-level entries count, so other levels under the same tag are ignored.
     */
    private static List<String> debugLogs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(log -> log.type == Log.DEBUG)
                .map(log -> log.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void debugLogsUnderTheTagOrTheCallingClass() {
        LogUtil.debug("Game", "loaded");
        LogUtil.debug("Game", null);
        // An empty message that is not the interned literal "".
        LogUtil.debug("Game", new String());
        // Both null and a non-literal empty string come out as the text null.
        assertEquals(List.of("loaded", "null", "null"), debugLogs("Game"));

        LogUtil.debug("from the caller");
        assertEquals(List.of("from the caller"), debugLogs(LogUtilTest.class.getName()));
    }
}
