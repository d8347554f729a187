// Stand-in for the music module's network helper.
package com.mobi.onlinemusic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Network {
    private Network() {}

    /** True when the active connection is a mobile (metered) one. */
    public static boolean isMobileEnableFlow(Context context) {
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
