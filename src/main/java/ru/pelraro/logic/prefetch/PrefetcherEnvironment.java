package ru.pelraro.logic.prefetch;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.util.network_state.NetworkStateReceiver.NetworkState;

/**
 * The device conditions a prefetcher state checks before it runs: network, battery and connection
 * quality, as last reported by the broadcast receivers.
 */
public class PrefetcherEnvironment {
	private NetworkState networkState = NetworkState.NONE;
	private BatteryState batteryState = BatteryState.OKAY;
	private ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;

	public NetworkState getNetworkState() {
		return networkState;
	}

	void setNetworkState(NetworkState networkState) {
		this.networkState = networkState;
	}

	public BatteryState getBatteryState() {
		return batteryState;
	}

	void setBatteryState(BatteryState batteryState) {
		this.batteryState = batteryState;
	}

	public ConnectionQuality getConnectionQuality() {
		return connectionQuality;
	}

	void setConnectionQuality(ConnectionQuality connectionQuality) {
		this.connectionQuality = connectionQuality;
	}
}
