/*
 * Builds the base URL and shared request parameters for one server whose scheme and host a stored
 * setting can override. getUrlBuilder starts each URL from the stored or default scheme and host,
 * then runs the appendQueryParams hook. getPlatformSpecificParams adds device, application and
 * locale parameters, and sign adds a signature; each of these only runs when the
 * HostProviderConfiguration allows it. Because sign hashes the URL as built so far, it has to run
 * after every other parameter is appended. Subclasses can change the keys, switch off the stored
 * values through isEnabled, or add their own query parameters.
 */
package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceManager;

import java.util.Locale;
import java.util.TimeZone;

import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.utils.StringResolver;
import ru.pelraro.utils.StringResolverImpl;

/**
 * A host whose scheme and host come from the default shared preferences (the host under the
 * preference key, the scheme under key + "_scheme"), falling back to the given string resources.
 * So a setting can point the requests at another server.
 */
public class PreferenceHostProvider implements HostProvider {

    /**
     * Appended to the host key to form the scheme key; for a key "api_host" the scheme is kept
     * under "api_host_scheme".
     */
    private static final String SCHEME_SUFFIX = "_scheme";

    private final Context context;
    private final String preferenceKey;
    private final int defaultSchemeResId;
    private final int defaultHostResId;
    private final PlatformInfo platformInfo;
    private final HostProviderConfiguration configuration;

    public PreferenceHostProvider(Context context, String preferenceKey, @StringRes int defaultSchemeResId,
                                  @StringRes int defaultHostResId) {
        // Passes no PlatformInfo, so appendPlatformParams skips the block that reads it, and sets
        // all three configuration arguments to true.
        this(context, preferenceKey, defaultSchemeResId, defaultHostResId, null,
                new HostProviderConfiguration(true, true, true));
    }

    public PreferenceHostProvider(Context context, String preferenceKey, @StringRes int defaultSchemeResId,
                                  @StringRes int defaultHostResId, PlatformInfo platformInfo,
                                  HostProviderConfiguration configuration) {
        this.context = context;
        this.preferenceKey = preferenceKey;
        this.defaultSchemeResId = defaultSchemeResId;
        this.defaultHostResId = defaultHostResId;
        this.platformInfo = platformInfo;
        this.configuration = configuration;
    }

    /**
     * Forgets the host and scheme stored under the key, so the defaults apply again.
     */
    public static void resetHost(Context context, String preferenceKey) {
        // Both keys go in one edit, so host and scheme are dropped together; apply updates memory
        // at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(preferenceKey)
                .remove(preferenceKey + SCHEME_SUFFIX)
                .apply();
    }

    protected Context getContext() {
        return context;
    }

    protected Context getApplicationContext() {
        return context.getApplicationContext();
    }

    protected PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected String getHostKey() {
        return preferenceKey;
    }

    protected String getSchemeKey() {
        return preferenceKey + SCHEME_SUFFIX;
    }

    public String getStoredHost() {
        // The resource string is only the default for a missing key; a stored value, even an empty
        // one, wins over it.
        return getPreferences().getString(getHostKey(), context.getString(defaultHostResId));
    }

    public String getStoredScheme() {
        return getPreferences().getString(getSchemeKey(), context.getString(defaultSchemeResId));
    }

    /**
     * Whether the host stored in the preferences is used; when not, the default resources are.
     */
    protected boolean isEnabled() {
        return true;
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        // When isEnabled is false the stored values are ignored but not removed, so enabling again
        // brings them back.
        String scheme = isEnabled() ? getStoredScheme() : context.getString(defaultSchemeResId);
        String host = isEnabled() ? getStoredHost() : context.getString(defaultHostResId);
        // encodedAuthority takes the host as already encoded, so a stored "host:port" keeps its
        // port as typed.
        Uri.Builder builder = new Uri.Builder().scheme(scheme).encodedAuthority(host);
        appendQueryParams(builder);
        return builder;
    }

    /**
     * The query parameters every URL of this host starts with.
     */
    protected void appendQueryParams(Uri.Builder url) {
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder builder) {
        // Platform and language parameters share one flag, so both are sent or neither is.
        if (configuration.isNeedPlatformParams()) {
            appendPlatformParams(builder);
            appendExtraParams(builder);
        }
    }

    /**
     * The device and application: platform, device id, OS, application version and build, device.
     */
    protected void appendPlatformParams(Uri.Builder builder) {
        PackageInfo packageInfo = getPackageInfo();
        // When package info can't be read, "ver" and "appbuild" are still sent, as empty strings.
        builder.appendQueryParameter("mp", "android")
                .appendQueryParameter("mmp", "mail")
                .appendQueryParameter("DeviceID", getDeviceId())
                .appendQueryParameter("client", "mobile")
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                .appendQueryParameter("ver", packageInfo != null ? packageInfo.versionName : "")
                .appendQueryParameter("appbuild", packageInfo != null ? String.valueOf(packageInfo.versionCode) : "")
                .appendQueryParameter("vendor", Build.MANUFACTURER)
                .appendQueryParameter("model", Build.MODEL);
        if (platformInfo != null) {
            builder.appendQueryParameter("current", platformInfo.getPlatformName())
                    .appendQueryParameter("first", platformInfo.getDistributor())
                    .appendQueryParameter("reqmode", platformInfo.isAppForeground() ? "fg" : "bg")
                    .appendQueryParameter("connection_class", platformInfo.getConnectionClass())
                    .appendQueryParameter("device_year", String.valueOf(platformInfo.getFacebookAge()));
            // PlatformInfo appends its own parameters after the fixed ones.
            platformInfo.appendLoginExperiment(builder);
        }
    }

    /**
     * The user's language and time zone.
     */
    protected void appendExtraParams(Uri.Builder builder) {
        builder.appendQueryParameter("lang", Locale.getDefault().toString())
                .appendQueryParameter("timezone", TimeZone.getDefault().getID());
    }

    @Override
    public String getUserAgent() {
        // Returns null when the configuration turns the header off.
        if (!configuration.isNeedUserAgent()) {
            return null;
        }
        PackageInfo packageInfo = getPackageInfo();
        // Gives, for example, "<package>/1.2 (Linux; Android 13; <model>)"; the version part is
        // empty without package info.
        return context.getPackageName() + "/" + (packageInfo != null ? packageInfo.versionName : "")
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @Override
    public void sign(Uri.Builder builder, SignCreator signCreator) {
        if (configuration.isNeedSign()) {
            // The signature is computed over builder.build() at this moment, so a parameter
            // appended after sign is not covered by it.
            builder.appendQueryParameter("sig", signCreator.createSign(builder.build()));
        }
    }

    private String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes an empty string, so DeviceID is still sent.
        return id != null ? id : "";
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 ask for no extra package data; a NameNotFoundException gives null, which
            // callers turn into empty strings.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the provider's default scheme and host resources, and other strings, in its context.
     */
    public StringResolver getStringResolver() {
        // Creates a new resolver on each call, bound to the context the provider was given.
        return new StringResolverImpl(context);
    }
}
