package ru.pelraro.libverify.platform.api;

/**
 * Reported to a JwsServiceCallback when a device attestation could not be requested or completed.
 */
public class AttestationFailedException extends Exception {

    public AttestationFailedException() {
        super("Attestation failed");
    }
}
