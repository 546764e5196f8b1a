/*
 * Base for interstitial helpers that holds one pending Runnable and runs it at the point chosen by
 * getState(): before showing, after showing, on dismiss, or on dismiss or failure. AdBanner.update
 * follows each of these points. A static receiver stores a parcelable item from a Paused playback
 * broadcast, but only while awaitingItem is set.
 */
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase  {

	static Context appContext;
	static AudioServiceReceiver receiver;
	static android.support.v4.content.LocalBroadcastManager localBroadcast;

	static boolean awaitingItem;
	static AudioItem pendingItem;

	private Runnable pendingAction;
	boolean ready = true;

	protected abstract boolean isClosed();
	protected abstract boolean canShow();
	protected abstract boolean canShowOn(Activity a);
	protected abstract void load();
	protected abstract boolean isLoaded();
	protected abstract int getState();

	protected final void onDismissed() {
		if (getState() == PendingActionTiming.ON_DISMISS || getState() == PendingActionTiming.ON_DISMISS_OR_FAILURE) {
			runPending();
		}
		AdBanner.update();
	}
	protected final void onFailed() {
		if (getState() == PendingActionTiming.ON_DISMISS_OR_FAILURE) {
			runPending();
		}
		AdBanner.update();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if ("".equals(action)) {
				String stateName = intent.getStringExtra("");
				AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(stateName);

				switch (state) {
					case Paused:
						// Only the first Paused broadcast after awaitingItem is set fills
						// pendingItem, because the flag is cleared right away.
						if (awaitingItem) {
							pendingItem = intent.getParcelableExtra("");
							awaitingItem = false;
						}
						break;
				}
			}
		}
	}

	public String getDeveloperNote() {
		return "developer_forgot_about_this_one";
	}

	/**
	 * Nulls the action after running it, so it runs at most once even when several trigger points
	 * fire.
	 */
	private void runPending() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Replaces any earlier action. If the ad cannot be shown, the action runs now instead of
	 * waiting. With BEFORE_SHOW and no ad, the second runPending finds null and does nothing.
	 */
	public final boolean showThen(Runnable action) {
		pendingAction = action;

		if (getState() == PendingActionTiming.BEFORE_SHOW) {
			runPending();
			AdBanner.update();
		}

		boolean canShow = canShow();

		if (!canShow || getState() == PendingActionTiming.AFTER_SHOW) {
			runPending();
			AdBanner.update();
		}
		return canShow;
	}

}
