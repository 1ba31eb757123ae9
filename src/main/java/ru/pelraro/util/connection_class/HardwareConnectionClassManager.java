/*
 * Estimates quality from the type and subtype of the active network. start publishes the mapping
 * for the provider's current network and then registers a CONNECTIVITY_ACTION receiver. The
 * receiver's callback republishes the mapping, or UNKNOWN when it gets no NetworkInfo, and stop
 * unregisters it.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.utils.safeutils.ContextUtil;

// Оценивает качество соединения по типу и подтипу активной сети
public class HardwareConnectionClassManager extends MailRuConnectionClassManager {

    private final NetworkStateChangeReceiver networkReceiver = new NetworkStateChangeReceiver(
            new NetworkStateChangeListener() {
                @Override
                public void onNetworkStateChanged(NetworkInfo info) {
                    ConnectionQuality result = ConnectionQuality.UNKNOWN;
                    if (info != null) {
                        result = qualityFromNetworkInfo(info);
                    }
                    updateQuality(result);
                }
            });

    public HardwareConnectionClassManager(Context mContext, NetworkInfoProvider networkInfoProvider) {
        super(mContext, networkInfoProvider);
    }

    /**
     * Only mobile subtypes are mapped directly: LTE is EXCELLENT, the HSPA family is GOOD, EDGE is
     * MODERATE and GPRS is POOR. For example, a connected Wi-Fi network or a connected mobile
     * subtype not listed here first yields UNKNOWN and then MODERATE. A disconnected network with
     * no mapped subtype stays UNKNOWN.
     */
    private ConnectionQuality qualityFromNetworkInfo(NetworkInfo info) {
        ConnectionQuality result = ConnectionQuality.UNKNOWN;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = ConnectionQuality.EXCELLENT;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    result = ConnectionQuality.GOOD;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    result = ConnectionQuality.MODERATE;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    result = ConnectionQuality.POOR;
                    break;
                default:
                    break;
            }
        }
        return result == ConnectionQuality.UNKNOWN && info.isConnectedOrConnecting() ? ConnectionQuality.MODERATE : result;
    }

    private void updateQualityFromCurrentNetwork() {
        NetworkInfo info = getNetworkInfo();
        // When the provider returns null, nothing is published at start and the previous value
        // stays. A broadcast with null info, by contrast, publishes UNKNOWN.
        if (info != null) {
            updateQuality(qualityFromNetworkInfo(info));
        }
    }

    private void registerReceiver() {
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextUtil.from(getContext()).registerReceiver(networkReceiver, connectivityFilter).call();
    }

    private void unregisterReceiver() {
        ContextUtil.from(getContext()).unregisterReceiver(networkReceiver).call();
    }

    @Override
    public void stop() {
        unregisterReceiver();
    }

    @Override
    public void start() {
        // Reading the current network before registering gives an initial value without waiting
        // for the first connectivity broadcast.
        updateQualityFromCurrentNetwork();
        registerReceiver();
    }
}
