/*
 * Runs the common onCreate sequence for the app's screens. Detail screens get a theme overlay
 * first, then the subclass sets its content view. Up is enabled when a parent class other than
 * this one is named, and a banner hook is posted to run after creation. The abstract methods
 * supply the subclass's answers that steer these steps, and Up later restarts the remembered
 * parent.
 */
package com.mivorio.dev230101.app316888;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: the detail theme overrides, the content view, Up to the parent screen
 * and the delayed banner load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the theme in force for an activity carries a word in its resource name.
     */
    public static class ThemeChecker {
        public boolean check(Activity activity, String word) {
            // Case is folded with Locale.US, so the result does not depend on the device language;
            // for example, the word "dark" matches an entry name that holds "Dark".
            String themeName = activity.getResources().getResourceEntryName(ThemeResolver.resolve(activity));
            return themeName.toLowerCase(Locale.US).contains(word.toLowerCase(Locale.US));
        }
    }

    /**
     * Stays null unless onCreate enabled Up; onOptionsItemSelected handles Home only when it is
     * set.
     */
    private String parentClassName;

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overrides must be in the theme before any view is made.
        if (isDetailActivity()) {
            // Passing true makes the overrides replace values the manifest theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        String[] parents = getParentClassNamesArray();
        // The first entry is the Up target. It is skipped when it names this very class, so a
        // screen listed as its own parent shows no Up arrow.
        if (isParentReachable() && parents.length > 0 && !parents[0].equals(getClass().getName())) {
            parentClassName = parents[0];
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The Handler binds to the main looper here, so onDelayedAdLoad waits until the message
        // that runs onCreate has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Runs once, after onCreate, so that the screens load their banner then.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && parentClassName != null) {
            Intent intent = new Intent();
            intent.setClassName(this, parentClassName);
            // CLEAR_TOP reuses a parent already in the task and drops the screens above it, rather
            // than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
