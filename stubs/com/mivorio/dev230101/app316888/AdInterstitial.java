// Stand-in for the ad network's interstitial: it never has an ad, so showThen runs its action at once.
package com.mivorio.dev230101.app316888;

import android.app.Activity;

public class AdInterstitial extends InterstitialHelperBase {

    @Override
    protected boolean isClosed() {
        return true;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean canShowOn(Activity a) {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return PendingActionTiming.ON_DISMISS_OR_FAILURE;
    }
}
