package ru.pelraro.pin;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Tells whether the device can unlock the app with a fingerprint.
 */
public final class FingerprintHelper {

    private FingerprintHelper() {
    }

    /**
     * True when the device has a fingerprint sensor and at least one fingerprint is enrolled.
     */
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
