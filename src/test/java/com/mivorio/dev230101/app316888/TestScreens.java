/*
 * Drives the app's two screens under Robolectric the way the running app would, so tests can act
 * on them and check the results. index() and detail() build Gallery31402 and Gallery31402_Content
 * through their full lifecycle, and each first calls decodeAtOnce so image loads finish on the
 * test thread. longPress and entry then build a view's context menu and pick one entry from it.
 * read and photoBytes load a photo's asset bytes, so a test can compare them with a copied file.
 * installMarketApp makes the package manager resolve this app's market link.
 */
package com.mivorio.dev230101.app316888;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Starts the screens as the app does, and long-presses views as the window does.
 */
final class TestScreens {

    private TestScreens() {
    }

    /**
     * BitmapCache decodes on a background thread. Tests decode on the calling thread instead, so
     * that each load has reached its view once the main looper is idle.
     */
    static void decodeAtOnce() {
        // The executor runs each command inline, so a task's background work is already done when
        // execute returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    static Gallery31402 index() {
        decodeAtOnce();
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are laid out when this returns.
        return Robolectric.buildActivity(Gallery31402.class).setup().get();
    }

    /** The intent that a tap on thumbnail n sends. */
    static Intent detailIntent(int position) {
        // detail(Intent) hands this intent to the activity, so "index_position" is the extra the
        // detail screen sees when it is created.
        return new Intent(RuntimeEnvironment.getApplication(), Gallery31402_Content.class)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", position);
    }

    static Gallery31402_Content detail(Intent intent) {
        decodeAtOnce();
        return Robolectric.buildActivity(Gallery31402_Content.class, intent).setup().get();
    }

    /** Builds the context menu that a long press on the view shows. */
    static ContextMenuBuilder longPress(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // This fills the builder through the view's context-menu callbacks. If the view was never
        // registered for a context menu, the menu stays empty and entry() then fails.
        view.createContextMenu(menu);
        return menu;
    }

    /** The context-menu entry of the given group: 1 sets the wallpaper, 3 shares. */
    static MenuItem entry(ContextMenuBuilder menu, int group) {
        // A linear scan that returns the first item whose group matches. If a group held several
        // items, only the first one could be reached.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // Throwing here makes a missing entry fail the test at once, instead of passing null on to
        // onContextItemSelected.
        throw new AssertionError("no entry of group " + group);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream, and each pass writes just the n bytes
        // read. A 10000-byte photo arrives as 4096, 4096 and then 1808 bytes.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The bytes of photo n in the assets. */
    static byte[] photoBytes(Activity activity, int position) throws IOException {
        // position indexes the photo-file array directly. A position past its end throws
        // ArrayIndexOutOfBoundsException.
        String file = activity.getResources().getStringArray(R.array.Gallery31402_photo_files)[position];
        return read(activity.getAssets().open("Gallery31402/gallery_0/" + file));
    }

    /** Makes an app present that opens this app's market page. */
    static void installMarketApp() throws ClassNotFoundException {
        // Gallery31402 fixes wallpaperEnabled when it is first loaded, so it is loaded before the market.
        Class.forName(Gallery31402.class.getName());
        // The resolve info is tied to this exact ACTION_VIEW intent, built from the app's own
        // package name. Only an intent equal to it resolves to "market".
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "market.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + app.getPackageName())), market);
    }
}
