package ru.pelraro.config;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.storage.AssetsConfigurationStorage;
import ru.pelraro.config.storage.ConfigurationStorage;
import ru.pelraro.config.storage.LocalConfigurationStorage;
import ru.pelraro.config.storage.LocalConfigurationStorageImpl;
import ru.pelraro.config.storage.NetworkConfigurationStorage;

/**
 * Gives the storages the configuration repository loads from and saves to: the device (local),
 * the app's assets (etalon) and the configuration server (network).
 */
public class ConfigStorageFactory {
    private final Context context;

    public ConfigStorageFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public LocalConfigurationStorage getLocalStorage() {
        return new LocalConfigurationStorageImpl(context);
    }

    public ConfigurationStorage getEtalonStorage() {
        return new AssetsConfigurationStorage(context);
    }

    public ConfigurationStorage getNetworkStorage(NetworkStorageParams params) {
        return new NetworkConfigurationStorage(context, params);
    }

    /**
     * What a configuration request is made with: the checkers saying which types are outdated, the
     * segment ids and behavior name of the configuration in use, and the device's advertising id,
     * copyright url and push token.
     */
    public static class NetworkStorageParams {
        private final Map<ConfigurationType, ConfigurationOutdatingChecker> outdatingCheckers;
        private final List<String> ids;
        private final String behaviorName;
        private final String advertisingId;
        private final String copyrightUrl;
        private final String pushToken;

        public NetworkStorageParams(Map<ConfigurationType, ConfigurationOutdatingChecker> outdatingCheckers, List<String> ids,
                                    String behaviorName, String advertisingId, String copyrightUrl, String pushToken) {
            this.outdatingCheckers = outdatingCheckers;
            this.ids = ids;
            this.behaviorName = behaviorName;
            this.advertisingId = advertisingId;
            this.copyrightUrl = copyrightUrl;
            this.pushToken = pushToken;
        }

        public Map<ConfigurationType, ConfigurationOutdatingChecker> getOutdatingCheckers() {
            return outdatingCheckers;
        }

        public List<String> getIds() {
            return ids;
        }

        public String getBehaviorName() {
            return behaviorName;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public String getCopyrightUrl() {
            return copyrightUrl;
        }

        public String getPushToken() {
            return pushToken;
        }
    }
}
