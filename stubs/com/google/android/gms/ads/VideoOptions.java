/*
 * Stand-in for Google Mobile Ads' VideoOptions and its builder. The stand-in plays no sound, so
 * the muted setting changes nothing.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
