// Stand-in for the Google Mobile Ads SDK: the ad service is not rebuilt here, and no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
