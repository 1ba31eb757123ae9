/*
 * Turns connectivity broadcasts into a three-valued NetworkState and passes it to the subclass
 * through onNetworkStateChanged. As a shared-preference listener, it can also push a state forced
 * by a test preference. resolveNetworkState is public and static, so callers can classify a
 * NetworkInfo without a receiver.
 */
package ru.pelraro.util.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class NetworkStateReceiver extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TEST_NETWORK_STATE_PREFERENCE = "test_network_state";
    private static final String PREFERENCE_DISABLED = "disabled";

    public NetworkStateReceiver(Context context) {
    }


    public enum NetworkState {
        WIFI,
        MOBILE,
        NONE
    }

    protected abstract void onNetworkStateChanged(@NonNull NetworkStateReceiver.NetworkState state);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The active network is read fresh from ConnectivityManager on each broadcast rather than
        // taken from the intent.
        onNetworkStateChanged(resolveNetworkState(context, getActiveNetworkInfo(context)));
    }

    protected static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the test preference key reacts; a value of "disabled", or a removed key (which
        // reads back as "disabled"), yields null and no callback.
        if (TEST_NETWORK_STATE_PREFERENCE.equals(key)) {
            final NetworkState state = readTestNetworkState(sharedPreferences);
            if (state != null) {
                onNetworkStateChanged(state);
            }
        }
    }

    @NonNull
    public static NetworkState resolveNetworkState(Context context, NetworkInfo networkInfo) {
        final NetworkState overrideNetworkState = getOverrideNetworkState(context);
        if (overrideNetworkState != null) {
            return overrideNetworkState;
        }

        // A null NetworkInfo, or one not connected, means NONE. A connected network of type WIFI
        // means WIFI, and every other connected type, ethernet for example, falls to MOBILE.
        if (networkInfo != null && networkInfo.isConnected()) {
            final int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NetworkState.WIFI;
            } else {
                return NetworkState.MOBILE;
            }
        } else {
            return NetworkState.NONE;
        }
    }

    @Nullable
    private static NetworkState readTestNetworkState(@NonNull SharedPreferences networkSettings) {
        final String testState = networkSettings.getString(TEST_NETWORK_STATE_PREFERENCE, PREFERENCE_DISABLED);
        // valueOf needs an exact constant name (WIFI, MOBILE or NONE); any other stored text makes
        // it throw IllegalArgumentException.
        return !PREFERENCE_DISABLED.equals(testState) ? NetworkState.valueOf(testState) : null;
    }

    @Nullable
    private static NetworkState getOverrideNetworkState(Context context) {
        return null;
    }
}
