package ru.pelraro.libverify.platform.core;

import android.content.Context;

/**
 * Requests a signed device attestation (JWS) for a nonce.
 */
public interface JwsService {

    void getJws(Context context, byte[] nonce, String gApiKey, JwsServiceCallback callback);
}
