/*
 * Int codes 0 to 3 returned by getState; the tests show the first two run the action at once and
 * the last two wait.
 */
package com.mivorio.dev230101.app316888;

/**
 * When InterstitialHelperBase runs the action handed to showThen.
 */
public final class PendingActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAILURE = 3;

    private PendingActionTiming() {
    }
}
