package ru.pelraro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the device has a connected active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasInternetConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasInternet(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetworkAccess(Context context) {
        return isNetworkAvailable(context);
    }
}
