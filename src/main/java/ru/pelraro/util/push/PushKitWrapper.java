package ru.pelraro.util.push;

import androidx.annotation.Nullable;

/**
 * The push service's SDK as a transport uses it: whether it works here, the token it issued, and
 * withdrawing that token.
 */
public interface PushKitWrapper {

    AvailabilityCheckResult checkForAvailability();

    /**
     * The token the service issued for this app, or null while it has issued none.
     */
    @Nullable
    String getToken() throws Exception;

    void deleteToken();
}
