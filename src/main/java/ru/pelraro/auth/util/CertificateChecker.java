package ru.pelraro.auth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.OAuthClientInfoRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.AssetsUtils;

/**
 * Decides whether an app that calls one of the app's services may be served: the package must be
 * known to the configuration, installed, and signed with a certificate whose SHA-256 fingerprint
 * the configuration allows for it.
 */
public class CertificateChecker {

    private static final Log LOG = Log.getLog(CertificateChecker.class);

    /**
     * Where the allowed fingerprints of a package come from.
     */
    public interface Config {
        /**
         * The allowed SHA-256 fingerprints of the package (hex, any case, colons optional).
         * NotInternalClient: the configuration serves internal clients only and this is not one.
         */
        Set<String> getAllowedFingerprints(String packageName) throws UnknownPackage, NotInternalClient;
    }

    private final Config config;
    private final Context context;

    public CertificateChecker(CheckLocalAllowedAppsConfig config) {
        this(config.context, config);
    }

    public CertificateChecker(CheckRemoteFingerprint config) {
        this(config.context, config);
    }

    private CertificateChecker(Context context, Config config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Returns normally when one of the package's signing certificates is allowed.
     */
    public void checkPackage(String packageName) throws InvalidCertificate, UnknownPackage, NotInternalClient {
        if (packageName == null) {
            throw new UnknownPackage("no package");
        }
        Set<String> allowed = normalize(config.getAllowedFingerprints(packageName));
        for (String fingerprint : getFingerprints(packageName)) {
            if (allowed.contains(fingerprint)) {
                return;
            }
        }
        throw new InvalidCertificate(packageName);
    }

    @SuppressLint("PackageManagerGetSignatures")
    @SuppressWarnings("deprecation")
    private List<String> getFingerprints(String packageName) throws UnknownPackage {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnknownPackage(packageName);
        }
        List<String> fingerprints = new ArrayList<>();
        if (info.signatures != null) {
            for (Signature signature : info.signatures) {
                fingerprints.add(sha256(signature.toByteArray()));
            }
        }
        return fingerprints;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Set<String> normalize(Set<String> fingerprints) {
        Set<String> result = new HashSet<>();
        for (String fingerprint : fingerprints) {
            result.add(fingerprint.replace(":", "").trim().toUpperCase(Locale.US));
        }
        return result;
    }

    /**
     * The apps allowed by an asset of the app, a JSON object from package name to the array of its
     * allowed fingerprints: {"com.example.app": ["AB:CD:..."]}. A missing or broken asset allows
     * nobody.
     */
    public static class CheckLocalAllowedAppsConfig implements Config {
        private final Context context;
        private final String assetName;
        private Map<String, Set<String>> apps;

        public CheckLocalAllowedAppsConfig(Context context, String assetName) {
            this.context = context;
            this.assetName = assetName;
        }

        @Override
        public synchronized Set<String> getAllowedFingerprints(String packageName) throws UnknownPackage {
            if (apps == null) {
                apps = readApps();
            }
            Set<String> fingerprints = apps.get(packageName);
            if (fingerprints == null) {
                throw new UnknownPackage(packageName);
            }
            return fingerprints;
        }

        private Map<String, Set<String>> readApps() {
            Map<String, Set<String>> result = new HashMap<>();
            try {
                JSONObject json = new JSONObject(AssetsUtils.readAsset(context, assetName));
                Iterator<String> packages = json.keys();
                while (packages.hasNext()) {
                    String name = packages.next();
                    JSONArray array = json.getJSONArray(name);
                    Set<String> fingerprints = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        fingerprints.add(array.getString(i));
                    }
                    result.put(name, Collections.unmodifiableSet(fingerprints));
                }
            } catch (IOException | JSONException e) {
                LOG.w("Unable to read allowed apps from " + assetName, e);
            }
            return result;
        }
    }

    /**
     * The apps allowed for an OAuth client: those the service registered for the client id (see
     * OAuthClientInfoRequest), asked for on each check. A client that is not one of the service's
     * own apps is refused (NotInternalClient); when the service can't be asked, the check fails
     * with an IllegalStateException.
     */
    public static class CheckRemoteFingerprint implements Config {
        private final Context context;
        private final String clientId;

        public CheckRemoteFingerprint(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        @Override
        public Set<String> getAllowedFingerprints(String packageName) throws UnknownPackage, NotInternalClient {
            Object status;
            try {
                status = new OAuthClientInfoRequest(context, clientId)
                        .execute(Locator.locate(context, RequestArbiter.class))
                        .getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException("Can't ask for OAuth client " + clientId, e);
            }
            if (!NetworkCommand.statusOK(status)) {
                throw new IllegalStateException("No info of OAuth client " + clientId + ": " + status);
            }
            OAuthClientInfoRequest.Result client = (OAuthClientInfoRequest.Result) ((CommandStatus<?>) status).getData();
            if (!client.isInternal()) {
                throw new NotInternalClient(clientId);
            }
            Set<String> fingerprints = client.getPackages().get(packageName);
            if (fingerprints == null) {
                throw new UnknownPackage(packageName);
            }
            return fingerprints;
        }
    }

    public static class InvalidCertificate extends Exception {
        public InvalidCertificate(String packageName) {
            super("Certificate of " + packageName + " is not allowed");
        }
    }

    public static class UnknownPackage extends Exception {
        public UnknownPackage(String packageName) {
            super("Package " + packageName + " is not allowed");
        }
    }

    public static class NotInternalClient extends Exception {
        public NotInternalClient(String clientId) {
            super("Client " + clientId + " is not internal");
        }
    }
}
