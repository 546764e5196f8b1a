/*
 * Builds a market VIEW intent for this app's package and reports whether any installed activity
 * resolves it. The context comes from MivorioApplication, so the application's onCreate must
 * already have run.
 */
package com.mivorio.dev230101.app316888;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether a market app is installed that can open this app's page.
 */
public final class MarketIntents {

    private MarketIntents() {
    }

    public static boolean isAvailable() {
        Context context = MivorioApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + context.getPackageName()));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
