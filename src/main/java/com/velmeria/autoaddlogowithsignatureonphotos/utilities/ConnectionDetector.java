/*
 * Reports whether the system's active network is connected; HomeActivity uses it to decide on the
 * banner.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * True while the device has a connected network.
     */
    public boolean check_internet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Null when no default network exists, for example offline, which also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
