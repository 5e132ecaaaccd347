/*
 * Offers a static connectivity check that needs only a Context, read from the system
 * ConnectivityManager's active network.
 */
package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobleVar {

    /**
     * True while the active network reports itself connected.
     */
    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network at all also yields false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
