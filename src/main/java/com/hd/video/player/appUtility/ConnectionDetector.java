/*
 * Reports whether the device has a connected active network.
 */
package com.hd.video.player.appUtility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /** True when the active network is connected. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
