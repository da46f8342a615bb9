package com.calribex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class : ConnectionDetector.java
 * Use : This Class is used to check connectivity of any network
 **/

public class ConnectionDetector  {

    /**
     * function to check network connection present or not.
     * @return boolean
     **/
    public static boolean networkStatus(Context context) {
        // Only Wi-Fi and mobile are checked, so any other transport counts as offline here.
        return isWifiAvailable(context) || isMobileNetworkAvailable(context);
    }

    /*In Case of 2G/3G/4G Network*/
    public static boolean isMobileNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null when the device lacks this network type, hence the null
        // check.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return true;
        } else {
            return  false;
        }
    }

    /*In Case of Wifi Connection*/
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when connected, not merely when the network is present.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public void showMessage() {

    }
}
