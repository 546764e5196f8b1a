/*
 * Loads images from the APK's assets, decodes them on AsyncTask's thread pool and keeps the
 * results in an LruCache whose sizes are counted in kilobytes of bitmap memory. On a hit, get
 * answers at once. On a miss it returns null and starts a decode, which fills the cache and then
 * calls the callback on the main thread. getInstance shares one cache across the app, while create
 * makes an independent one.
 */
package com.mivorio.dev230101.app316888;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes asset images off the main thread and keeps them in memory, up to an eighth of the heap.
 */
public class BitmapCache {
    private static BitmapCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache(Context context) {
        // The application context is kept, so the long-lived cache holds no activity.
        this.context = context.getApplicationContext();
        // The budget is in KB: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Uses the same unit as the budget: a 1000x750 ARGB_8888 bitmap is 3000000 bytes,
                // which counts as 2929 KB; bitmaps under 1 KB count as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * The cache that the whole app shares.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        // Being synchronized keeps two first callers from each building a cache.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * Not stored in instance, so each call gives a separate, empty cache.
     */
    public static BitmapCache create(Context context) {
        return new BitmapCache(context);
    }

    /**
     * Returns the cached drawable. Otherwise returns null and hands the drawable to the callback,
     * on the main thread, once it is decoded.
     */
    public BitmapDrawable get(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // On a miss the caller gets null and must wait for the callback. THREAD_POOL_EXECUTOR
            // lets several decodes run at once, where plain execute would run them one after
            // another.
            new AsyncTask<Void, Void, BitmapDrawable>() {
                @Override
                protected BitmapDrawable doInBackground(Void... params) {
                    try {
                        InputStream in = context.getAssets().open(assetPath);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // decodeStream gives null for data it cannot decode; then nothing is
                            // cached and the callback never runs.
                            if (bitmap == null) {
                                return null;
                            }
                            BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
                            // Runs on a worker thread; LruCache synchronises its own operations.
                            cache.put(assetPath, result);
                            return result;
                        } finally {
                            // close runs even when decoding throws, and an IOException from it is
                            // caught below, like one from open.
                            in.close();
                        }
                    } catch (IOException e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(BitmapDrawable result) {
                    if (result != null) {
                        // onPostExecute runs on the main thread, so the callback may touch views;
                        // a failed load never reaches it.
                        callback.onLoaded(result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }
}
