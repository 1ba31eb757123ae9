/*
 * Supplies the active network's NetworkInfo from the system ConnectivityManager, or null when
 * there is none or it is neither connected nor connecting.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

public class DefaultNetworkInfoProvider implements NetworkInfoProvider {

    private final Context context;

    public DefaultNetworkInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    @Nullable
    public NetworkInfo get() {
        NetworkInfo info = null;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service lookup itself returns null, info stays null and the method returns null.
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnectedOrConnecting()) {
                return null;
            }
        }
        return info;
    }
}
