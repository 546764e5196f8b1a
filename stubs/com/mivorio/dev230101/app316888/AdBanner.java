// Stand-in for the ad network's banner: it loads and shows no ad, and leaves the ad layout empty.
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void show(Activity activity, LinearLayout layout, AdPlacements.Banner placement) {
    }

    public static void update() {
    }
}
