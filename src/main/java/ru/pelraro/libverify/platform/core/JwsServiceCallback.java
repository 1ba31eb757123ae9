package ru.pelraro.libverify.platform.core;

/**
 * Result of a JwsService request: exactly one of the two methods is called per request.
 */
public interface JwsServiceCallback {

    void onSuccess(String jws);

    void onFailure(Exception error);
}
