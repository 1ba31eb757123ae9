package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * The row of a portal app whose notifications are off: the app's title and icon, a subtitle that
 * says how to turn them on, and a button that does the same as a click on the row.
 */
public class PortalAppNotificationsDisabledPreference extends Preference {

    @StringRes
    private int buttonTextRes;
    private boolean buttonVisible = true;

    public PortalAppNotificationsDisabledPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_button_loopui);
    }

    /**
     * Shown under the title.
     */
    public void setSubtitle(CharSequence subtitle) {
        setSummary(subtitle);
    }

    public void setButtonText(@StringRes int textRes) {
        if (buttonTextRes != textRes) {
            buttonTextRes = textRes;
            notifyChanged();
        }
    }

    public void setButtonVisible(boolean visible) {
        if (buttonVisible != visible) {
            buttonVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button button = view.findViewById(R.id.preference_widget_button_loopui);
        if (button == null) {
            return;
        }
        button.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
        if (buttonTextRes != 0) {
            button.setText(buttonTextRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnPreferenceClickListener listener = getOnPreferenceClickListener();
                if (listener != null && isEnabled()) {
                    listener.onPreferenceClick(PortalAppNotificationsDisabledPreference.this);
                }
            }
        });
    }
}
