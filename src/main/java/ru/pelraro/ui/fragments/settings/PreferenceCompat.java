package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.my.mail.R;

/**
 * Preference that always applies the MailPreference style to the context's theme before building.
 */
public class PreferenceCompat extends Preference {

    public PreferenceCompat(Context context) {
        this(context, null);
    }

    public PreferenceCompat(Context context, AttributeSet attrs) {
        // The platform preference style attribute is passed as defStyle, so the default style
        // resolves from the theme with the MailPreference overlay applied.
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public PreferenceCompat(Context context, AttributeSet attrs, int defStyle) {
        super(applyMailTheme(context), attrs, defStyle);
    }

    private static Context applyMailTheme(Context context) {
        // Applies the style with force=true, overriding attributes the theme already set. This
        // changes the shared theme of the context that was passed in.
        context.getTheme().applyStyle(R.style.MailPreference, true);
        return context;
    }
}
