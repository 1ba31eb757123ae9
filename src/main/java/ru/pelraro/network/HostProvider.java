package ru.pelraro.network;

import android.net.Uri;

/**
 * Where a command's requests go: the base URL, the platform parameters and user agent they carry,
 * and how they are signed.
 */
public interface HostProvider {

    Uri.Builder getUrlBuilder();

    void getPlatformSpecificParams(Uri.Builder builder);

    String getUserAgent();

    void sign(Uri.Builder builder, SignCreator signCreator);

    /**
     * Makes the signature of a request from its URL.
     */
    interface SignCreator {

        String createSign(Uri uri);
    }
}
