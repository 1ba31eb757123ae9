// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): how native ads are to be loaded.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final boolean returnUrlsForImageAssets;
    private final VideoOptions videoOptions;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder b) {
        returnUrlsForImageAssets = b.returnUrlsForImageAssets;
        videoOptions = b.videoOptions;
        adChoicesPlacement = b.adChoicesPlacement;
    }

    public boolean shouldReturnUrlsForImageAssets() { return returnUrlsForImageAssets; }
    public VideoOptions getVideoOptions() { return videoOptions; }
    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private VideoOptions videoOptions;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setReturnUrlsForImageAssets(boolean value) { returnUrlsForImageAssets = value; return this; }
        public Builder setVideoOptions(VideoOptions value) { videoOptions = value; return this; }
        public Builder setAdChoicesPlacement(int value) { adChoicesPlacement = value; return this; }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
