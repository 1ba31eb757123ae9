/*
 * Settings row for PIN protection. Its title mentions fingerprint unlock when that can be used,
 * and a click guards the protection screen. When a PIN is enabled, a click starts
 * PinChangeActivity to validate it, and the result comes back to the host activity under the
 * VALIDATE_PIN_BEFORE_ENTER_SETTINGS request code. Otherwise ProtectionSettingsActivity opens
 * directly. The preference's context is cast to Activity, so it must be hosted by one.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

public class PinProtectionPreference extends Preference {
    public PinProtectionPreference(Context context) {
        this(context, null);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks the combined title only when the fingerprint permission is granted (0 is
     * PERMISSION_GRANTED) and FingerprintHelper reports fingerprint support available.
     */
    public static int getPinProtectionTitle(Context context) {
        return (ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") == 0 && FingerprintHelper.isFingerprintAvailable(context)) ? R.string.pin_protection_and_finger : R.string.pin_protection;
    }

    private void openProtectionSettings() {
        ((Activity) getContext()).startActivity(new Intent(getContext(), ProtectionSettingsActivity.class));
    }

    private void startPinValidation() {
        Intent intent = new Intent((Activity) getContext(), PinChangeActivity.class);
        intent.setAction("action_validate_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.pin_protection);
        ((Activity) getContext()).startActivityForResult(intent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id());
    }

    @Override
    protected void onBindView(View view) {
        // The title is set before the superclass binds, so each bind shows the title for the
        // current fingerprint state.
        setTitle(getPinProtectionTitle(getContext()));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        // The PIN is checked on every click, so turning it on or off takes effect without
        // rebuilding the preference.
        if (ProtectionSettingsActivity.isPinEnabled(getContext())) {
            startPinValidation();
        } else {
            openProtectionSettings();
        }
    }
}
