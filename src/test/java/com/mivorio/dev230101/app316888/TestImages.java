package com.mivorio.dev230101.app316888;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

/**
 * BitmapCache decodes on a background thread. Tests decode on the calling thread instead, so that
 * each load has reached its view once the main looper is idle.
 */
final class TestImages {

    private TestImages() {
    }

    static void decodeAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }
}
