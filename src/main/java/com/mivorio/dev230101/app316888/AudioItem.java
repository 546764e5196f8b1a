/*
 * A Parcelable that carries no fields; describeContents returns 0, so the parcel is never flagged
 * as holding file descriptors.
 */
package com.mivorio.dev230101.app316888;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that the audio service hands on with a playback state.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
