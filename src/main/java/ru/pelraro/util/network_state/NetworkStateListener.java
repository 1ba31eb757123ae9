package ru.pelraro.util.network_state;

/**
 * Told when the network the device uses changes (Wi-Fi, mobile, none).
 */
public interface NetworkStateListener {

    void onNetworkStateChanged(NetworkStateReceiver.NetworkState networkState);
}
