// Stand-in for consentmanager's CMPConsentTool (net.consentmanager.sdk, not served by Maven Central).
// Its consent server can't be reached here: opening the consent layer reports a network error through
// the registered listener. Consent answers come from the IAB TCF values in the default preferences,
// where the real tool stores them.
package net.consentmanager.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

import net.consentmanager.sdk.common.callbacks.OnCloseCallback;
import net.consentmanager.sdk.common.callbacks.OnErrorDialogCallback;
import net.consentmanager.sdk.common.callbacks.OnNetworkExceptionCallback;
import net.consentmanager.sdk.consentlayer.model.CMPConfig;

public final class CMPConsentTool {
    private static boolean logMode;
    private final CMPConfig config;
    private OnCloseCallback closeListener;
    private OnErrorDialogCallback errorDialogListener;
    private OnNetworkExceptionCallback networkExceptionListener;

    private CMPConsentTool(CMPConfig config) {
        this.config = config;
    }

    public static void setLogMode(boolean enabled) {
        logMode = enabled;
    }

    public static CMPConsentTool createInstance(Context context, CMPConfig config) {
        return new CMPConsentTool(config);
    }

    public void setCloseCmpConsentToolViewListener(OnCloseCallback listener) {
        closeListener = listener;
    }

    public void setErrorDialogCmpConsentToolViewListener(OnErrorDialogCallback listener) {
        errorDialogListener = listener;
    }

    public void setNetworkExceptionListener(OnNetworkExceptionCallback listener) {
        networkExceptionListener = listener;
    }

    /** Purpose ids are 1-based positions in the stored '0'/'1' purpose string. */
    public boolean hasPurposeConsent(Context context, String purposeId, boolean isIABPurpose) {
        String consents = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", null);
        int index = Integer.parseInt(purposeId) - 1;
        return consents != null && index >= 0 && index < consents.length() && consents.charAt(index) == '1';
    }

    /** True while no consent string has been stored. */
    public boolean needsAcceptance(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null) == null;
    }

    public void openCmpConsentToolView(Context context) {
        if (networkExceptionListener != null) {
            networkExceptionListener.onErrorOccur("consent server " + config.getServerDomain() + " not reachable");
        }
    }
}
