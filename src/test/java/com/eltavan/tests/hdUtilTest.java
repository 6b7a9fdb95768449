/*
 * Checks the hdUtil helpers against a freshly set up Activity: leaving or restarting the app,
 * density conversions, window flags and insets, and file paths. Each test builds its own Activity,
 * so window flags and padding do not carry over from one test to the next.
 */
package com.eltavan.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Insets;
import android.os.Environment;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.eltavan.libraryInterface.hdUtil;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class hdUtilTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void destroyApplicationMovesTaskToBackWithoutFinishing()
    {
        hdUtil.DestroyApplication(activity);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void navigationBarHeightAndDensityConversions()
    {
        // xxhdpi is density 3, so 48 dp is 144 px, 10 dp is 30 px, and 100 px is 33.3 dp, which
        // comes out as 33.
        assertEquals(144, hdUtil.GetNavigationBarHeight(activity)); // 48 dp
        assertEquals(30, hdUtil.PixelFromDP(10, activity));
        assertEquals(33, hdUtil.DPFromPixel(100, activity));
    }

    @Test
    public void restartAppRelaunchesInFreshTaskAndFinishes()
    {
        // The launcher activity and its MAIN/LAUNCHER filter are registered so the restart intent
        // has a component to resolve to.
        ComponentName launcher = new ComponentName(activity, "com.example.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // RestartApp ends by exiting the process, so exit is turned into a SecurityException that
        // keeps the test JVM alive; every other permission check is allowed, including resetting
        // the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            hdUtil.RestartApp(activity);
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(null);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask checks that both flags are set while ignoring any others.
        assertEquals(freshTask, started.getFlags() & freshTask);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultScreenModeKeepsScreenOnAndPadsOnceForStatusBar()
    {
        hdUtil.SetDefaultScreenMode(activity);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View content = activity.findViewById(android.R.id.content);
        // Top insets of 0, 50, 0 and 80 leave the padding at 50, so only the first non-zero status
        // bar inset is applied.
        for (int top : new int[] { 0, 50, 0, 80 }) {
            content.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0)).build());
        }
        assertEquals(50, content.getPaddingTop());
    }

    @Test
    public void extractPathPrefersMountedExternalStorage()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Neither expected path contains the second argument; mounted storage gives the external
        // files directory and unmounted storage the internal one, each with a trailing separator.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator,
            hdUtil.GetExtractPath(activity, "game"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(activity.getFilesDir().getPath() + File.separator, hdUtil.GetExtractPath(activity, "game"));
    }

    @Test
    public void deleteDirectoryRemovesTreeAndIgnoresMissingPath() throws Exception
    {
        File root = new File(activity.getCacheDir(), "tree");
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/c.dat").createNewFile();
        new File(root, "d.dat").createNewFile();
        hdUtil.DeleteDirectory(root.getPath());
        assertFalse(root.exists());
        // Deleting a path that no longer exists must not throw.
        hdUtil.DeleteDirectory(root.getPath());
    }
}
