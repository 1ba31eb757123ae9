package ru.pelraro.logic.tls;

import android.net.http.SslCertificate;

/**
 * Knows the certificates the app trusts beyond the system's; the mail web view lets a page
 * through when the system does not trust its certificate but the app does. Found through the
 * Locator.
 */
public interface TlsManager {

    boolean isTrusted(SslCertificate certificate);
}
