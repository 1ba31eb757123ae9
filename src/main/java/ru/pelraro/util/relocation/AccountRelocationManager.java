package ru.pelraro.util.relocation;

import androidx.annotation.Nullable;

/**
 * Knows whether the accounts of this install came to it already signed in (relocated), rather
 * than being signed in here before the license agreement was first accepted.
 */
public interface AccountRelocationManager {

    /**
     * Looks at the accounts present now; an account present while the agreement has never been
     * accepted here counts as relocated.
     */
    void checkRelocation();

    boolean isRelocated();

    /**
     * The relocation state as the analytics events name it.
     */
    String getRelocationStatus();

    /**
     * The email of the relocated account, null when none was relocated.
     */
    @Nullable
    String getEmail();

    void onLicenseAgreementAccepted();
}
