package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

/**
 * Finds the provider info of a mail domain in the providers config, or reads it from a servers
 * config.
 */
public interface ProviderSearcher {

    @Nullable
    SerializableProviderInfo findProviderInfo(String providersInfo, String domain);

    @Nullable
    SerializableProviderInfo findProviderInfoFromConfig(@Nullable String serversConfig);
}
