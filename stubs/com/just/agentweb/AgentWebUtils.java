package com.just.agentweb;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Stand-in for AgentWeb's AgentWebUtils: only the Wi-Fi check.
 */
public class AgentWebUtils {

    /** True when the active network is Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static boolean checkWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
