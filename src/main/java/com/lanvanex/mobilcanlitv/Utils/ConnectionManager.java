/*
 * Answers connection questions from the system ConnectivityManager and WifiManager, asking them
 * again on each call instead of caching a result.
 */
package com.lanvanex.mobilcanlitv.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class ConnectionManager {
    private final Context context;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    private NetworkInfo AktifAg() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and both checks below treat that as not
        // connected.
        return cm.getActiveNetworkInfo();
    }

    public boolean IsConnectedToInternet() {
        NetworkInfo ag = AktifAg();
        return ag != null && ag.isConnected();
    }

    public boolean IsConnectedToWifi() {
        NetworkInfo ag = AktifAg();
        // A phone connected over mobile data gets true from IsConnectedToInternet and false here.
        return ag != null && ag.isConnected() && ag.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* Wi-Fi is switched on, whether or not it is connected. */
    public boolean IsAvaliableWifi() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
