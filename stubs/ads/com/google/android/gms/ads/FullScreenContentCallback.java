// Stand-in for the Google Mobile Ads SDK: the ad service is not rebuilt here, and no ad ever fills.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
