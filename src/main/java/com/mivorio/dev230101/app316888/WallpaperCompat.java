/*
 * Checks the Android version before setting a wallpaper: it tells whether the old path is needed,
 * whether the app must hand off to the system picker, and performs that hand-off.
 */
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * Wallpaper steps that differ between Android versions.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True below API 5, where WallpaperManager.setStream does not exist yet.
     */
    public static boolean isLegacy() {
        // ECLAIR is API 5, so only API 1 to 4 count as legacy.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * True when WallpaperManager says that this app may not set the wallpaper itself.
     */
    public static boolean shouldRedirect() {
        // isSetWallpaperAllowed exists only from API 24 (N), so older versions return false before
        // any manager call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Returns true if either check fails: no wallpaper support, or setting it is not allowed.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void redirect(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
