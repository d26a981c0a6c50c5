/*
 * Starts a real MainActivity under Robolectric before each test and checks what its helpers
 * return: version info, the expansion-file folder and file list, MD5 digests, hex text, the typed
 * settings bundle and the restart path. Private static helpers are reached by reflection, and
 * files are made on Robolectric's external storage or in temp folders, so each check sees a known
 * file layout.
 */
package com.selnenex.cn.taptap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The helpers that the game calls on MainActivity, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expansion-file folder expected for this package, relative to external storage;
     * get_obb_path is expected to add a trailing slash.
     */
    private static final String OBB_DIR = "/Android/obb/com.selnenex.cn.taptap";

    private MainActivity activity;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, so each test gets a fresh,
        // fully started instance.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls a private static helper, as the game does through JNI. */
    private static Object callStatic(String name, Class<?> type, Object arg) throws Exception {
        // getDeclaredMethod needs the exact parameter type, so callers pass Context.class even for
        // an activity; the null receiver works because the helper is static.
        Method method = MainActivity.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(null, arg);
    }

    @Test
    public void versionInfoIsTheManifests() {
        assertEquals("1.0", activity.getPackageVersionName());
        assertEquals(1, activity.getPackageVersionCode());
    }

    @Test
    public void obbPathIsUnderExternalStorage() {
        assertEquals(Environment.getExternalStorageDirectory() + OBB_DIR + "/", activity.get_obb_path());
    }

    @Test
    public void expansionFilesAreMainThenPatch() throws Exception {
        // With no OBB folder yet, the helper must give an empty array rather than null.
        assertArrayEquals(new String[0], (String[]) callStatic("getObbPath", Context.class, activity));

        File obbDir = new File(Environment.getExternalStorageDirectory() + OBB_DIR);
        assertTrue(obbDir.mkdirs());
        File main = new File(obbDir, "main.1.com.selnenex.cn.taptap.obb");
        File patch = new File(obbDir, "patch.1.com.selnenex.cn.taptap.obb");
        // The patch file is created before main, so the expected main-then-patch order is not just
        // creation order.
        assertTrue(patch.createNewFile() && main.createNewFile());

        assertArrayEquals(new String[] {main.getPath(), patch.getPath()},
                (String[]) callStatic("getObbPath", Context.class, activity));
    }

    @Test
    public void md5OfAFile() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        // Expected digest of the five UTF-8 bytes written above; the path and File overloads must
        // agree, while a missing file or a directory gives null.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MainActivity.getMd5(file.getPath()));
        assertEquals("5d41402abc4b2a76b9719d911017c592", MainActivity.getMd5(file));
        assertNull(MainActivity.getMd5(new File(file.getPath() + ".missing")));
        assertNull(MainActivity.getMd5(file.getParentFile()));
    }

    @Test
    public void bytesToHexStringPadsEachByte() {
        // Each byte becomes two lowercase digits: 0x0a keeps its leading zero, and the negative
        // byte 0xff prints as ff rather than a sign-extended int.
        assertEquals("0aff", MainActivity.bytesToHexString(new byte[] {0x0a, (byte) 0xff}));
        assertNull(MainActivity.bytesToHexString(new byte[0]));
    }

    @Test
    public void settingsAreReadWithTheirTypes() throws Exception {
        Bundle settings = (Bundle) callStatic("getXml", Context.class, activity);

        assertEquals(1, settings.getInt("version"));
        assertEquals("taptap", settings.getString("channel"));
        assertTrue(settings.getBoolean("useObb"));
        assertEquals(1.5f, settings.getFloat("scale"), 0f);

        // A settings file under the package code path is read first, and closed after reading.
        File codePath = Files.createTempDirectory("code").toFile();
        File xml = new File(codePath, "assets/bin/Data/settings.xml");
        assertTrue(xml.getParentFile().mkdirs());
        Files.write(xml.toPath(), "<r><integer name=\"version\">2</integer></r>".getBytes(StandardCharsets.UTF_8));
        Context context = new ContextWrapper(activity) {
            @Override
            public String getPackageCodePath() {
                return codePath.getPath();
            }
        };
        // Twenty reads that each left a stream open would add at least twenty descriptors, so this
        // bound fails unless reading closes the file.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            // Version 2 here, against 1 in the default settings, shows the file under the code
            // path was read instead.
            assertEquals(2, ((Bundle) callStatic("getXml", Context.class, context)).getInt("version"));
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 20);
    }

    @Test
    @SuppressWarnings("removal")
    public void restartStartsTheLauncherAsANewTaskAndExits() {
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so
        // restartApplication's exit is caught by assertThrows instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, activity::restartApplication);
        } finally {
            System.setSecurityManager(previous);
        }

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // Masking keeps only the three checked flags, so any other flags on the intent do not
        // matter.
        assertEquals(flags, restart.getFlags() & flags);
    }
}
