/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before then, including inside content providers' onCreate.
 */
package com.mivorio.dev230101.app316888;

import android.app.Application;

/**
 * The application object. Code without a context of its own reaches the running application here.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
