// Stand-in for the Google Mobile Ads SDK: the ad service is not rebuilt here, and no ad ever fills.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
