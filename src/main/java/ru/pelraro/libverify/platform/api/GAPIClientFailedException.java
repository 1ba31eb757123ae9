package ru.pelraro.libverify.platform.api;

/**
 * Thrown when Google Play services are missing, disabled or too old for the requested API.
 */
public class GAPIClientFailedException extends Exception {

    public GAPIClientFailedException() {
        super("Google API client is not available");
    }
}
