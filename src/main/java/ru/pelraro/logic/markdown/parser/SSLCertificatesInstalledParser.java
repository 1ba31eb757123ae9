/*
 * Walks the aliases of the Android CA key store on each parse and stops at the first
 * user-installed certificate.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.security.KeyStore;
import java.util.Enumeration;
import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.util.log.Log;

/**
 * Resolves "/device/ssl_certificates_installed" to whether the user has installed CA certificates
 * of their own (aliases "user:" in the Android CA store).
 */
public class SSLCertificatesInstalledParser extends RegexParserWithContext {

    /**
     * Used only to log a failed read of the store.
     */
    private static final Log LOG = Log.getLog(SSLCertificatesInstalledParser.class);

    public SSLCertificatesInstalledParser(Context context) {
        super("/device/ssl_certificates_installed", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            // A KeyStore must be loaded before aliases() can be called; this store takes a null
            // stream and password.
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                // Aliases of certificates that ship with the system start with "system:" instead,
                // so those never count.
                if (aliases.nextElement().startsWith("user:")) {
                    return new BooleanVariable(true);
                }
            }
            return new BooleanVariable(false);
        } catch (Exception e) {
            LOG.w("Reading the CA store failed", e);
            return null;
        }
    }
}
