package ru.pelraro.logic.tls;

import android.net.http.SslCertificate;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import ru.pelraro.util.log.Log;

/**
 * Trusts a certificate issued by a CA the user installed on the device (the "user:" entries of
 * the Android CA store, where SSLCertificatesManager has the service's root certificates
 * installed), which the system's web view does not trust on its own.
 */
public class TlsManagerImpl implements TlsManager {

    private static final Log LOG = Log.getLog(TlsManagerImpl.class);

    @Override
    public boolean isTrusted(SslCertificate certificate) {
        X509Certificate x509 = certificate.getX509Certificate();
        if (x509 == null) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate ca = keyStore.getCertificate(alias);
                if (alias.startsWith("user:") && ca instanceof X509Certificate
                        && ((X509Certificate) ca).getSubjectX500Principal().equals(x509.getIssuerX500Principal())) {
                    x509.verify(ca.getPublicKey());
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.w("Checking the certificate against the installed CAs failed", e);
        }
        return false;
    }
}
