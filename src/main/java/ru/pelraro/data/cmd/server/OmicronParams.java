/*
 * Collects device, app, account and config-state values for a server request; the outer class only
 * holds a logger, and the nested Default does the work. Default's constructor reads every value
 * once from the Context and platform services into final fields, which the @Param annotations name
 * as GET, POST or header parameters, and three of these are read through public getters that
 * reformat lists and blanks. The version and build number are parsed from a package-plus-version
 * string with a regular expression, and the app environment is chosen through a pluggable
 * build-type provider.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.my.mail.R;
import com.my.target.common.MyTargetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "OmicronParams")
public class OmicronParams extends ServerCommandBaseParams {

    /**
     * Shared by Default, which logs the fingerprint JSON and JSON errors through it.
     */
    private static final Log LOG = Log.getLog(OmicronParams.class);

    /**
     * All fields are filled eagerly in the constructor, so an instance is a snapshot of device and
     * app state at creation time.
     */
    public static class Default extends OmicronParams {

        /**
         * Lets getAppEnv's switch be driven by a supplied build type instead of a fixed one, which
         * the test factory uses.
         */
        public interface BuildTypeProvider {
            String getBuildType();
        }

        static class BuildConfigTypeProvider implements BuildTypeProvider {
            @Override
            public String getBuildType() {
                // Because this is constant, instances made through the plain factory always take
                // the release branch of getAppEnv and so query the beta-state keeper.
                return "release";
            }
        }

        /**
         * A static constant declared as a header parameter, so every request with these params
         * asks for a gzip response.
         */
        @Param(method = HttpMethod.HEADER_ADD, name = "Accept-Encoding")
        private final static String ACCEPT_ENCODING_PARAM = "gzip";
        /**
         * Group 1 is a three-part dotted version, group 2 the number after the fourth dot, and
         * group 3 an optional literal alpha after optional whitespace.
         */
        private final static String REGEXP = "(\\d+\\.\\d+\\.\\d+)\\.(\\d+)\\s*(alpha)?";

        private static class BuildNumberHolder {
            private final String buildNumber;
            private final String versionNumber;

            private BuildNumberHolder(String buildNumber, String versionNumber) {
                this.buildNumber = buildNumber;
                this.versionNumber = versionNumber;
            }
        }

        /**
         * Read through getBehaviorName, so an empty name is turned into null.
         */
        @Param(name = "behaviorName", method = HttpMethod.GET, getterName = "getBehaviorName", useGetter = true)
        private final String mBehaviorName;

        @Param(name = "cond_s", method = HttpMethod.GET)
        private final String mConfigHash;

        @Param(name = "config_v", method = HttpMethod.GET)
        private final String mConfigVersion;

        @Param(name = "segment", method = HttpMethod.GET)
        private final String mSegment;

        @Param(name = "mytracker_id", method = HttpMethod.GET)
        private final String mMyTrackerId;

        @Param(name = "device_model", method = HttpMethod.GET)
        private final String vendorId;

        @Param(name = "connection_type", method = HttpMethod.GET)
        private final String connection;

        @Param(name = "device_width", method = HttpMethod.GET)
        private final Integer width;

        @Param(name = "device_height", method = HttpMethod.GET)
        private final Integer height;

        /**
         * Read through getAccounts, which turns the array into one comma-separated string of
         * account names.
         */
        @Param(name = "account", method = HttpMethod.GET, useGetter = true, getterName = "getAccounts")
        private final Account[] accounts;

        @Param(name = "rb_segment", method = HttpMethod.GET)
        private final String mRbSegment;

        @Param(method = HttpMethod.GET, name = "operator_name")
        private final String mSimOperatorName;

        @Param(method = HttpMethod.GET, name = "app_id")
        private final String mAppPackage;

        @Param(method = HttpMethod.GET, name = "device_id")
        private final String mAndroidId;

        @Param(method = HttpMethod.GET, name = "advertising_id")
        private final String mAdvertisingId;

        /**
         * Not a request parameter; it is only the input that getBuildNumber parses.
         */
        private final String mAppVersion;

        @Param(method = HttpMethod.GET, name = "os_version")
        private final String mOsVersion;

        @Param(method = HttpMethod.GET, name = "lang")
        private final String mLang;

        @Param(method = HttpMethod.GET, name = "timezone")
        private final String mTimezone;

        @Param(method = HttpMethod.GET, name = "current_session")
        private final String mSessionCurrent;

        @Param(method = HttpMethod.GET, name = "total_sessions")
        private final String mSessionTotal;

        @Param(method = HttpMethod.GET, name = "advertising_tracking_enabled")
        private final String mAdvertisingTracking;

        @Param(method = HttpMethod.GET, name = "app_build")
        private final String mBuildNumber;

        @Param(method = HttpMethod.GET, name = "app_version")
        private final String mVersionNumber;

        @Param(method = HttpMethod.GET, name = "app_env")
        private final String mAppEnv;

        @Param(method = HttpMethod.GET, name = "segments", useGetter = true, getterName = "getSegments")
        private final List<String> mSegments;

        /**
         * Sent in the POST body as the JSON text built by getRbFingerprintInfo.
         */
        @Param(method = HttpMethod.POST, name = "rbfingerprint")
        private final String mRbFingerprint;

        /**
         * Not final and set inside the constructor; getAppEnv reads it, so it must be assigned
         * before mAppEnv is computed.
         */
        private BuildTypeProvider mBuildTypeProvider;

        /**
         * Test entry point that lets the caller fix the build type that getAppEnv switches on.
         */
        @VisibleForTesting
        public static Default from(Context context, List<String> segments, String behaviorName,
            String currentConfigVersion, String currentConfigHash, String currentConfigSegment, BuildTypeProvider buildTypeProvider) {
            return new Default(context, segments, behaviorName, currentConfigVersion, currentConfigHash, currentConfigSegment, buildTypeProvider);
        }

        public static Default from(Context context, List<String> segments, String behaviorName,
                                   String currentConfigVersion, String currentConfigHash, String currentConfigSegment) {
            return new Default(context, segments, behaviorName, currentConfigVersion, currentConfigHash, currentConfigSegment, new BuildConfigTypeProvider());
        }

        /**
         * Field order matters: mAppVersion must be set before getBuildNumber runs, and
         * mBuildTypeProvider before getAppEnv, since both helpers read those fields.
         */
        public Default(Context context, List<String> segments, String behaviorName,
                        String currentConfigVersion, String currentConfigHash, String currentConfigSegment, BuildTypeProvider buildTypeProvider) {
            mBehaviorName = behaviorName;
            mConfigHash = currentConfigHash;
            mConfigVersion = currentConfigVersion;
            mSegment = currentConfigSegment;
            mMyTrackerId = context.getString(R.string.adman_install_tracker_app_id);
            vendorId = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
            DeviceInfo info = new DeviceInfo(context);
            connection = getConnection(context);
            width = getScreenWidth(context);
            height = getScreenHeight(context);
            accounts = Authenticator.getAccountManager(context).getAccounts();
            // Null when the ADS_SEGMENT preference has never been written.
            mRbSegment = PreferenceManager.getDefaultSharedPreferences(context).getString("ADS_SEGMENT", null);
            mSimOperatorName = retrieveOperatorName(context);
            mAppPackage = context.getPackageName();
            mAndroidId = new DeviceId().getDeviceId(context);
            mAdvertisingId = GoogleAdvertisingInfo.getAdvertisingId(context);
            // Package name and version string are joined with no separator; the regex is applied
            // with find, so the prefix is skipped, e.g. a version of 14.2.0.12345 yields version
            // 14.2.0 and build 12345.
            mAppVersion = context.getPackageName() + context.getResources().getString(R.string.app_version);
            mOsVersion = info.getOsVersion();
            mLang = info.getLanguage();
            mTimezone = info.getTimezone();
            mSessionCurrent = String.valueOf(DaysOfUsageCounter.getRunsCountAfterUpdate(context));
            mSessionTotal = String.valueOf(DaysOfUsageCounter.getRunsCountIgnoreUpdate(context));
            mAdvertisingTracking = GoogleAdvertisingInfo.isAdsEnabled(context);
            BuildNumberHolder buildNumber = getBuildNumber();
            mBuildNumber = buildNumber.buildNumber;
            mVersionNumber = buildNumber.versionNumber;
            mBuildTypeProvider = buildTypeProvider;
            mAppEnv = getAppEnv(context);
            mSegments = segments;
            // The map from MyTargetUtils.collectInfo is turned into one JSON string for the POST
            // fingerprint.
            mRbFingerprint = getRbFingerprintInfo(MyTargetUtils.collectInfo(context));
        }

        @Nullable
        private String retrieveOperatorName(Context context) {
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
            } catch (IllegalStateException e) {
                return null;
            }
        }

        private String getConnection(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Without an active, connected network the result is the NONE state; any connected
            // type other than Wi-Fi, such as Ethernet, is reported as mobile.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Locale.ENGLISH keeps the lowercased text independent of the device locale,
                    // where a Turkish locale would otherwise change the letter i.
                    return NetworkStateReceiver.NetworkState.WIFI.toString().toLowerCase(Locale.ENGLISH);
                } else {
                    return NetworkStateReceiver.NetworkState.MOBILE.toString().toLowerCase(Locale.ENGLISH);
                }
            }


            return NetworkStateReceiver.NetworkState.NONE.toString().toLowerCase(Locale.ENGLISH);
        }

        private int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        private int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public String getAccounts() {
            // Each name is prefixed with a comma and space and the first prefix is then dropped,
            // e.g. accounts a and b give "a, b"; no accounts give an empty string.
            StringBuilder builder = new StringBuilder();
            for (Account account : accounts) {
                builder.append(", ").append(account.name);
            }

            return builder.toString().replaceFirst(", ", "");
        }

        public String getBehaviorName() {
            // Maps both null and empty to null, so a blank behavior name is never sent as an empty
            // value.
            return TextUtils.isEmpty(mBehaviorName) ? null : mBehaviorName;
        }

        public String getSegments() {
            // segments must be non-null because isEmpty is called on it; a, b gives "a,b" and an
            // empty list gives null.
            return mSegments.isEmpty() ? null : TextUtils.join(",", mSegments);
        }

        private String getAppEnv(Context context) {
            // Debug-style build types all report alpha, release reports beta or release depending
            // on the beta-state keeper, and any other build type gives an empty string.
            switch (mBuildTypeProvider.getBuildType()) {
                case "release":
                    // The keeper is found through the Locator service lookup, so it must be
                    // registered for this context by the time the params are built.
                    boolean isBetaState = Locator.from(context).locate(BetaStateKeeper.class).isBetaState(context);
                    return isBetaState ? "beta" : "release";
                case "branchAlpha":
                case "instrumentedTest":
                case "alpha":
                case "debug":
                    return "alpha";
                default:
                    return "";
            }
        }

        /**
         * Uses only the first regex match: index 0 is the dotted version and index 1 the build,
         * while index 2, the alpha flag, is ignored.
         */
        private BuildNumberHolder getBuildNumber() {
            if (mAppVersion == null) {
                throw new IllegalArgumentException("mAppVersion not initialized!!!");
            }
            List<String> matchResults = getMatchResults(mAppVersion);
            if (matchResults.size() >= 2) {
                String buildNumber = matchResults.get(1);
                String versionNumber = matchResults.get(0);
                return new BuildNumberHolder(buildNumber, versionNumber);
            } else {
                // With no match both fields stay null, so app_build and app_version carry no
                // values.
                return new BuildNumberHolder(null, null);
            }
        }

        /**
         * Each match adds three entries, the version, build and alpha-or-null, so a string with
         * two matches yields six entries.
         */
        public static List<String> getMatchResults(String appVersion) {
            Pattern pattern = Pattern.compile(REGEXP);
            Matcher matcher = pattern.matcher(appVersion);
            List<String> list = new ArrayList<>();
            try {
                // If matching throws a RuntimeException, the loop stops and the entries collected
                // so far are returned.
                while (matcher.find()) {
                    list.add(matcher.group(1));
                    list.add(matcher.group(2));
                    list.add(matcher.group(3));
                }
            } catch (RuntimeException e) {
                //ignored
            }
            return list;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            Default that = (Default) o;
            // accounts is compared by element with Arrays.equals because arrays only have identity
            // equality.
            return Objects.equals(vendorId, that.vendorId) && Objects.equals(connection, that.connection) && Objects.equals(width, that.width) && Objects.equals(height, that.height) && Arrays.equals(accounts, that.accounts) && Objects.equals(mAdvertisingId, that.mAdvertisingId) && Objects.equals(mSimOperatorName, that.mSimOperatorName) && Objects.equals(mOsVersion, that.mOsVersion) && Objects.equals(mLang, that.mLang) && Objects.equals(mTimezone, that.mTimezone) && Objects.equals(mSessionTotal, that.mSessionTotal) && Objects.equals(mSessionCurrent, that.mSessionCurrent) && Objects.equals(mVersionNumber, that.mVersionNumber) && Objects.equals(mBuildNumber, that.mBuildNumber) && Objects.equals(mAdvertisingTracking, that.mAdvertisingTracking) && Objects.equals(mAppPackage, that.mAppPackage) && Objects.equals(mAndroidId, that.mAndroidId) && Objects.equals(mAppVersion, that.mAppVersion) && Objects.equals(mSegments, that.mSegments) && Objects.equals(mRbSegment, that.mRbSegment) && Objects.equals(mBehaviorName, that.mBehaviorName);
        }

        @Override
        public int hashCode() {
            int result = Objects.hash(super.hashCode(), vendorId, connection, width, height, mAdvertisingId, mSimOperatorName, mOsVersion, mLang, mTimezone, mSessionTotal, mSessionCurrent, mVersionNumber, mBuildNumber, mAdvertisingTracking, mAppPackage, mAndroidId, mAppVersion, mSegments, mBehaviorName, mRbSegment);
            // Arrays.hashCode hashes accounts by content, matching the Arrays.equals check so
            // equal objects get equal hashes.
            result = 31 * result + Arrays.hashCode(accounts);
            return result;
        }

        /**
         * A JSONException stops the loop, is logged, and the entries already put are returned.
         */
        private JSONObject collectToJson(Map<String, String> info) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                LOG.e("Error while transforming to json", e);
            }
            return json;
        }

        /**
         * Logs the whole fingerprint JSON at debug level before returning it.
         */
        private String getRbFingerprintInfo(Map<String, String> info) {
            JSONObject json = collectToJson(info);
            String jsonString = json.toString();
            OmicronParams.LOG.d("Fingerprint info json : \n" + jsonString);
            return jsonString;
        }
    }
}
