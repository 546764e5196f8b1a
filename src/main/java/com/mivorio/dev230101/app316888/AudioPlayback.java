/*
 * Holds one nested enum of playback states, which has only Paused.
 */
package com.mivorio.dev230101.app316888;

/**
 * Playback states named in the audio service's broadcasts.
 */
public class AudioPlayback {
    public enum PlaybackState {
        Paused
    }
}
