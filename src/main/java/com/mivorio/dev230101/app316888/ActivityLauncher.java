/*
 * Hands the activity launch to a new AdInterstitial as a Runnable, so the activity starts only
 * when showThen runs that Runnable, not when launch is called.
 */
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind an interstitial, as the ad network's timing allows.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        new AdInterstitial().showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
