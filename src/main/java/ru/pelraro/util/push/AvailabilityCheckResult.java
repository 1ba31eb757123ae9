package ru.pelraro.util.push;

import android.content.Context;

/**
 * The outcome of an availability check. A service that is missing may be one the user can
 * install or enable; then a notification can lead the user there.
 */
public interface AvailabilityCheckResult {

    boolean isAvailable();

    boolean isUserRecoverable();

    void showUserRecoveryNotification(Context context);
}
