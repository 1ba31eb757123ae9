/*
 * Settings screen for app protection: a PIN lock, its lock timeout, fingerprint unlock, screenshot
 * blocking and notification privacy. onCreate inflates the preference XML, shows the stored state
 * and wires the small listener classes, each of which calls back into a package-private handler
 * here. PIN, timeout and fingerprint flags live in the pin storage from CommonDataManager.
 * Screenshot and notification-content flags are read from default shared preferences by static
 * helpers that other code can call. Enabling the PIN launches PinChangeActivity and only completes
 * in onActivityResult, while disabling clears the stored PIN at once and reports the new
 * notification privacy in a snackbar.
 */
package ru.pelraro.ui.settings;

import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.RequestCode;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.PushSettingsActivity;
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logTag = "ProtectionSettingsActivity", logLevel = Level.D)
public class ProtectionSettingsActivity extends BaseSettingsActivity {

    private static final Log logger = Log.getLog(ProtectionSettingsActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.protection_preference);
        setTitle(PinProtectionPreference.getPinProtectionTitle(this));
        updatePinTimeoutPreference();
        // This must run before the fingerprint preference can be removed below, because once it is
        // removed findPreference returns null for it and attaching its listener would throw.
        setupPreferenceListeners();
        setPinCheckboxChecked(isPinEnabled(this));
        // Without the permission, the fingerprint preference stays until
        // onRequestPermissionsResult decides whether to keep it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED ) {
            updateFingerprintPreference(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT}, RequestCode.GET_FINGERPRINT_PERMISSION.getCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.getCode()) {
            // An empty result array counts as denied and removes the fingerprint option.
            updateFingerprintPreference(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void updateFingerprintPreference(boolean allowFingerprint) {
        CheckBoxPreference fingerprintEnablePreference = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        // The option is kept only when permission was granted and FingerprintHelper reports
        // fingerprint available; otherwise it is removed from the screen, after which
        // findPreference returns null for its key.
        if(allowFingerprint && FingerprintHelper.isFingerprintAvailable(this)) {
            fingerprintEnablePreference.setChecked(isFingerprintEnabled(getApplicationContext()));
        } else {
            getPreferenceScreen().removePreference(fingerprintEnablePreference);
        }
    }

    private void updatePinTimeoutPreference() {
        // Falls back to MIN1 when no timeout has been stored; the enum name is the list value, and
        // its summary is derived by parsing that name back.
        PinValidationServiceImpl.PinExpiredTimeout timeout = PinValidationServiceImpl.getPinTimeout(this, PinValidationServiceImpl.PinExpiredTimeout.MIN1);
        ListPreference pinTimeoutPreference = (ru.pelraro.ui.fragments.settings.ListPreference) findPreference("app_protection_pin_lock_timeout");
        pinTimeoutPreference.setValue(timeout.name());
        pinTimeoutPreference.setSummary(getTimeoutSummary(pinTimeoutPreference.getValue()));
    }

    private String getTimeoutSummary(String value) {
        // valueOf throws IllegalArgumentException for a string that is not a PinExpiredTimeout
        // name, so the list's entry values must match the enum names.
        return PinValidationServiceImpl.PinExpiredTimeout.valueOf(value).getSummary(this);
    }

    public static boolean isFingerprintEnabled(Context context) {
        return CommonDataManager.getInstance(context.getApplicationContext()).getPinStorage().isFingerprintEnabled();
    }

    public static boolean isPinEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        logger.d("isPinEnabled, application =" + appContext);
        AccountManagerPinStorage accountManagerPinStorage = CommonDataManager.getInstance(appContext).getPinStorage();
        logger.d("isPinEnabled, storage =" + accountManagerPinStorage);
        return accountManagerPinStorage.isPinEnabled();
    }

    /**
     * The app is protected while a PIN is set; fingerprint only comes on top of a PIN.
     */
    public static boolean isProtectionEnabled(Context context) {
        return isPinEnabled(context);
    }

    public static boolean isScreenshotsAllowed(Context context) {
        // Screenshots count as allowed until the user turns the checkbox off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("allow_screenshots", true);
    }

    public static boolean isNotificationsContentShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_notifications_content", context.getResources().getBoolean(R.bool.show_notifications_content_default));
    }

    public static String getProtectionState(Context context) {
        // Returns NONE without a PIN; with a PIN, the fingerprint flag picks FINGERPRINT over PIN,
        // so a fingerprint flag left set without a PIN is ignored.
        String protectionState = "NONE";
        if (isPinEnabled(context)) {
            protectionState = isFingerprintEnabled(context) ? "FINGERPRINT" : "PIN";
        }
        return protectionState;
    }

    private void setupPreferenceListeners() {
        CheckBoxPreference screenshotsPreference = (CheckBoxPreference) findPreference("allow_screenshots");
        screenshotsPreference.setOnPreferenceChangeListener(new ScreenshotsChangeListener(this));
        // The screenshots preference is handed to the PIN listener so that disabling the PIN can
        // re-check it.
        findPreference("app_protection_pin_enable").setOnPreferenceChangeListener(new PinEnableChangeListener(this, screenshotsPreference));
        findPreference("app_protection_pin_change").setOnPreferenceClickListener(new PinChangeClickListener(this));
        findPreference("app_protection_pin_lock_timeout").setOnPreferenceChangeListener(new PinTimeoutChangeListener(this));
        findPreference("app_protection_fingerprint_enable").setOnPreferenceChangeListener(new FingerprintChangeListener(this));
    }

    private void setPinCheckboxChecked(boolean pinEnabled) {
        CheckBoxPreference pinCheckbox = (CheckBoxPreference) findPreference("app_protection_pin_enable");
        pinCheckbox.setChecked(pinEnabled);
    }

    private void resetPinProtection() {
        getPinStorage().clearPin();
        CheckBoxPreference fingerPrintEnablePreference = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        // This is null when updateFingerprintPreference removed the option for lack of permission
        // or support.
        if (fingerPrintEnablePreference != null) {
            fingerPrintEnablePreference.setChecked(false);
        }
        // Re-reads the stored timeout, MIN1 when none is stored, so the list matches storage after
        // the PIN is cleared.
        updatePinTimeoutPreference();
        refreshNotificationPrivacy(true);
    }

    private void refreshNotificationPrivacy(boolean enable) {
        NotificationHandler.from(this).refreshNotification();
        // true reports notifications as public and is used after the PIN is removed; false reports
        // them as secret and is used after a PIN is set.
        showSnackbar(getString(enable ? R.string.notification_privacy_set_to_public :  R.string.notification_privacy_set_to_secret));
    }

    private void refreshPinValidation() {
        // Asks the PinValidationService found through Locator to refresh after the PIN or the
        // timeout changes.
        Locator.from(this).locate(PinValidationService.class).refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful set-PIN result is handled; a cancelled flow leaves the checkbox
        // unchecked, since onPinEnableChange rejected the change.
        if (requestCode == RequestCode.SET_PIN.getCode()){
            if (resultCode == RESULT_OK) {
                MailAppDependencies.analytics(this).onUserSetPinCode();
                setPinCheckboxChecked(true);
                refreshPinValidation();
                refreshNotificationPrivacy(false);
            }
        }
    }

    private void showSnackbar(String message) {
        // Attached to the activity's content view; its action button opens push settings via
        // OpenPushSettingsListener.
        new MailSnackbarUpdaterImpl((ViewGroup) findViewById(android.R.id.content), LayoutInflater.from(this), this)
                .displaySnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.settings_label), new OpenPushSettingsListener(this))
                .setDuration(1500));
    }

    boolean onScreenshotsChange(Preference preference, Object newValue) {
        // newValue is the checkbox Boolean; disallowing screenshots turns the secure flag on, and
        // returning true stores the new value.
        SdkUtils.setSecureFlag(this, !(boolean) newValue);
        return true;
    }

    // Enabling starts the set-PIN flow; the checkbox is checked once the PIN has been set
    boolean onPinEnableChange(CheckBoxPreference screenshotsPreference, Preference preference, Object newValue) {
        boolean pinEnabled = (boolean)newValue;
        if (pinEnabled){
            startSetPinActivity();
        } else {
            resetPinProtection();
            // setChecked stores allow_screenshots as true, which is the value isScreenshotsAllowed
            // reads.
            screenshotsPreference.setChecked(true);
        }
        // Returning false when enabling rejects the change, so the checkbox stays unchecked;
        // returning true when disabling lets it uncheck.
        return !pinEnabled;
    }

    boolean onPinChangeClick(Preference preference){
        startChangePinActivity();
        return true;
    }

    boolean onPinTimeoutChange(Preference preference, Object newValue) {
        // newValue is the chosen entry value, a PinExpiredTimeout name that getTimeoutSummary
        // parses.
        String pinTimeout = (String) newValue;
        setPinTimeout(pinTimeout);
        preference.setSummary(getTimeoutSummary(pinTimeout));
        refreshPinValidation();
        return true;
    }

    boolean onFingerprintChange(Preference preference, Object newValue) {
        // This is only stored in pin storage; getProtectionState reports FINGERPRINT only while a
        // PIN is also set.
        getPinStorage().setFingerprintEnabled((boolean) newValue);
        return true;
    }

    private void setPinTimeout(String timeout) {
        getPinStorage().setPinTimeout(timeout);
    }

    private AccountManagerPinStorage getPinStorage() {
        return CommonDataManager.getInstance(this).getPinStorage();
    }

    void openPushSettings(View view) {
        // The extras give PushSettingsActivity the preference key, the title text and the default
        // value.
        Intent i = new Intent(this, PushSettingsActivity.class);
        i.putExtra("extra_key", "push");
        i.putExtra("extra_title", getString(R.string.mapp_set_notif));
        i.putExtra("extra_default_value", getResources().getBoolean(R.bool.push_preference_default));
        startActivity(i);
    }

    private void startChangePinActivity() {
        // Uses the same action as startSetPinActivity; only the title and the CHANGE_PIN request
        // code differ, and onActivityResult acts on no CHANGE_PIN result.
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.change_pin);
        startActivityForResult(intent, RequestCode.CHANGE_PIN.getCode());
    }

    private void startSetPinActivity(){
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.set_pin);
        startActivityForResult(intent, RequestCode.SET_PIN.getCode());
    }
}
