/*
 * Carries two optional session settings, a call-UI flag and an external id, either of which may be
 * null; it implements Gsonable.
 */
package ru.pelraro.libverify.requests;

import androidx.annotation.Nullable;

import ru.pelraro.verify.core.utils.Gsonable;

public final class VerifySessionSettings implements Gsonable {
    /**
     * A boxed Boolean, so null can mean not set, as distinct from false.
     */
    private final Boolean isCallUIEnabled;
    private String externalId;

    public VerifySessionSettings(
            @Nullable final Boolean isCallUIEnabled,
            @Nullable final String externalId
    ) {
        this.isCallUIEnabled = isCallUIEnabled;
        this.externalId = externalId;
    }

    @Nullable
    public Boolean isCallUIEnabled() {
        return isCallUIEnabled;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }
}
