/*
 * Static Android helpers that act on a caller-supplied Activity or Context: sending the app to the
 * background or restarting it, switching the window to fullscreen, choosing a storage directory,
 * converting between dp and pixels, and deleting a directory tree. The class has no fields, so
 * calls can come in any order. GetExtractPath combines the two storage-path helpers, preferring
 * external storage.
 */
package com.eltavan.libraryInterface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;

public class hdUtil
{
    private hdUtil() { }

    public static void DestroyApplication(Activity parentActivity)
    {
        // Passing true moves the whole task to the background without finishing the activity, so
        // the process keeps running.
        parentActivity.moveTaskToBack(true);
    }

    public static int GetNavigationBarHeight(Activity parentActivity) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the method then
        // returns 0.
        int resourceId = parentActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = parentActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void RestartApp(Activity parentActivity)
    {
        PackageManager packageManager = parentActivity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(parentActivity.getPackageName());
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            // makeRestartActivityTask builds an intent that clears the task and relaunches its
            // root activity; it is handed to the system before the process exits below.
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            parentActivity.startActivity(mainIntent);
        }
        // If there is no launch intent, nothing is restarted and the app just closes.
        ActivityCompat.finishAffinity(parentActivity);
        System.exit(0);
    }

    /* Sets default screen mode to fullscreen. Also sets FLAG_KEEP_SCREEN_ON */
    public static void SetDefaultScreenMode(Activity parentActivity)
    {
        // Content is laid out under the system bars, which is why the newer branch pads the
        // content view by the status bar height.
        WindowCompat.setDecorFitsSystemWindows(parentActivity.getWindow(), false);
        parentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.i("hdUtil", "SetDefaultScreenMode: " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(parentActivity.getWindow(), parentActivity.getWindow().getDecorView());
            if (windowInsetsController != null) {
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
                windowInsetsController.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            View contentView = parentActivity.findViewById(android.R.id.content);
            if (contentView != null) {

                // A one-element array lets the lambda keep state; -1 means no height has been seen
                // yet. Only the first positive top inset is applied. For example, if reports
                // arrive as 0, then 63, then 80, the padding is set once to 63, and the later 80
                // and any later 0 are ignored.
                final int[] statusBarHeight = { -1 };
                contentView.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                    Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    if ((statusBars.top == 0) && (statusBarHeight[0] > 0)) {
                        /* Insets reported as 0 after a valid height was seen;
                           keep the existing padding. */
                    } else if ((statusBars.top > 0) && (statusBarHeight[0] < 0)) {
                        /* only if insets are visible */
                        view.setPadding(0, statusBars.top, 0, 0);
                        statusBarHeight[0] = statusBars.top;
                    }
                    return windowInsets;
                });
                // Asks for a new inset dispatch so the listener sees the current insets rather
                // than waiting for a later layout change.
                contentView.requestApplyInsets();
            }
        } else {
            // Older versions use the deprecated flags; sticky immersive mode lets the user swipe
            // the bars in, and they hide again on their own.
            parentActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /* Get destination for game files */
    public static String GetExtractPath(Activity parentActivity, String appName)
    {
        String extractPath = GetSdcardStoragePath(parentActivity, appName);
        // Null means external storage is not mounted or its app directory is unavailable, so
        // internal storage is used instead.
        if (extractPath == null) {
            extractPath = GetSystemStoragePath(parentActivity);
        }
        return extractPath;
    }

    public static String GetSystemStoragePath(Activity parentActivity)
    {
        String privatePath = null;
        try {
            privatePath = parentActivity.getFilesDir().getPath();
        } catch (NullPointerException e)
        { }
        if (privatePath == null) {
            privatePath = "/data/data/"
                + parentActivity.getPackageName()
                + File.separator + "files";
        }
        // Both paths end with a separator so callers can append file names directly.
        privatePath += File.separator;
        return privatePath;
    }

    public static String GetSdcardStoragePath(Activity parentActivity, String appName)
    {
        String filePath = null;
        boolean externalStoragePresent =
            Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (externalStoragePresent) {
            File appFilesDir = parentActivity.getExternalFilesDir(null);
            if (appFilesDir == null) return null;
            filePath = appFilesDir.getAbsolutePath() + File.separator;
        }
        return filePath;
    }

    public static int PixelFromDP(int dp, Context context) {
        // The result is dp × densityDpi / 160, truncated to an int; for example, 10 dp at 480 dpi
        // gives 30 px.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int)px;
    }

    public static int DPFromPixel(int pixel, Context context)
    {
        // The inverse of PixelFromDP, also truncated; for example, 45 px at 320 dpi gives 22 dp.
        float dp = pixel / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int)dp;
    }

    public static void DeleteDirectory(String parentDir)
    {
        File dir = new File(parentDir);
        if (!dir.exists()) {
            return;
        }
        // listFiles returns null for a plain file or on an I/O error; dir.delete below is still
        // attempted.
        File[] files = dir.listFiles();
        if (files != null) {
            for(File file : files)
            {
                if (file.isDirectory())
                {
                    DeleteDirectory(file.getAbsolutePath());
                }
                else
                {
                    file.delete();
                }
            }
        }
        // A directory is removed only once it is empty, so children are deleted first. The results
        // of delete are not checked.
        dir.delete();
    }
}
