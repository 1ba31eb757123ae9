package ru.pelraro.util.push;

import android.content.Context;

/**
 * The service is not there and the user cannot bring it back.
 */
public class AvailabilityCheckResultNotAvailable implements AvailabilityCheckResult {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isUserRecoverable() {
        return false;
    }

    /**
     * There is nothing the user could do, so there is no notification to show.
     */
    @Override
    public void showUserRecoveryNotification(Context context) {
        throw new UnsupportedOperationException("Push service is not available and not recoverable");
    }
}
