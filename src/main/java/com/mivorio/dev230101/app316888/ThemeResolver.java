/*
 * Looks up the manifest theme id for a context: an activity's ActivityInfo entry, or the
 * application's theme for other contexts or when the lookup fails.
 */
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource that the manifest gives a context.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * An activity's own theme, or the application's theme when the activity has none.
     */
    public static int resolve(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already falls back to the application theme when the activity
                // names none, so 0 means neither sets one.
                return context.getPackageManager()
                    .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // not in the manifest, so the application's theme is in force
            }
        }
        return context.getApplicationInfo().theme;
    }
}
