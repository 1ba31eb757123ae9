/*
 * Keeps the latest network state reported by connectivity broadcasts. The constructor registers an
 * inner receiver for CONNECTIVITY_ACTION, and each broadcast it gets overwrites the shared state
 * field that getState returns.
 */
package ru.pelraro.util.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ru.pelraro.utils.safeutils.ContextUtil;

public class NetworkStateProvider {

    private final Context context;
    private final BroadcastReceiver receiver;
    /**
     * Stays NONE until the first broadcast reaches the receiver.
     */
    private NetworkStateReceiver.NetworkState state = NetworkStateReceiver.NetworkState.NONE;

    private class NetworkStateChangedReceiver extends NetworkStateReceiver {
        public NetworkStateChangedReceiver(Context context) {
            super(context);
        }

        @Override
        protected void onNetworkStateChanged(NetworkStateReceiver.NetworkState networkState) {
            // The inner class writes the outer provider's field; this is the only way the receiver
            // and getState share data.
            state = networkState;
        }
    }

    public NetworkStateProvider(Context context) {
        this.context = context;
        this.receiver = new NetworkStateChangedReceiver(context);
        registerReceiver();
    }

    private void registerReceiver() {
        ContextUtil.from(context)
                .registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                .get();
    }

    public NetworkStateReceiver.NetworkState getState() {
        return state;
    }

    public void refreshState() {
        state = getState();
    }

}
