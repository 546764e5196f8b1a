/*
 * Drives InterstitialHelperBase's deferred-action logic without a real ad. ShowableAd always
 * reports itself loaded and showable, and its getState returns the timing under test.
 * CountingAction records how many times the action ran. The tests fire onDismissed and onFailed by
 * hand and check that count for each PendingActionTiming.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad that can be shown, with a given timing. */
    static class ShowableAd extends InterstitialHelperBase {
        /**
         * Fixed per instance; getState returns it on every call.
         */
        final int timing;

        ShowableAd(int timing) {
            this.timing = timing;
        }

        @Override protected boolean isClosed() { return false; }
        @Override protected boolean canShow() { return true; }
        @Override protected boolean canShowOn(Activity a) { return true; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return true; }
        @Override protected int getState() { return timing; }
    }

    static class CountingAction implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void showTimingsRunTheActionAtOnceAndOnlyOnce() {
        // Both show timings go through one loop, with a fresh ad and action on each pass.
        for (int timing : new int[] { PendingActionTiming.BEFORE_SHOW, PendingActionTiming.AFTER_SHOW }) {
            ShowableAd ad = new ShowableAd(timing);
            CountingAction action = new CountingAction();
            ad.showThen(action);
            // Callbacks that arrive after the action has run must not run it again.
            ad.onDismissed();
            ad.onFailed();
            assertEquals(1, action.runs);
        }
    }

    @Test
    public void onDismissWaitsForTheDismissalAndIgnoresFailure() {
        ShowableAd ad = new ShowableAd(PendingActionTiming.ON_DISMISS);
        CountingAction action = new CountingAction();
        ad.showThen(action);
        assertEquals(0, action.runs);
        // A failure must not trigger ON_DISMISS.
        ad.onFailed();
        assertEquals(0, action.runs);
        ad.onDismissed();
        // A second dismissal must not repeat the action.
        ad.onDismissed();
        assertEquals(1, action.runs);
    }

    @Test
    public void onDismissOrFailureRunsOnEitherOnce() {
        ShowableAd ad = new ShowableAd(PendingActionTiming.ON_DISMISS_OR_FAILURE);
        CountingAction action = new CountingAction();
        ad.showThen(action);
        assertEquals(0, action.runs);
        ad.onFailed();
        // Whichever callback comes first runs the action, and the other is then ignored.
        ad.onDismissed();
        assertEquals(1, action.runs);

        CountingAction second = new CountingAction();
        // The same ad accepts a new action after the first has run and runs it on the next
        // dismissal.
        ad.showThen(second);
        ad.onDismissed();
        assertEquals(1, second.runs);
    }
}
