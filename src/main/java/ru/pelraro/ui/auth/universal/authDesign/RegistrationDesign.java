package ru.pelraro.ui.auth.universal.authDesign;

import android.app.Activity;

import androidx.annotation.LayoutRes;

import com.my.mail.R;

/**
 * The look of the registration screens: the sign-in theme (set before the activity creates its
 * views), the layout with a toolbar over the screens' container, and the registration title.
 */
public class RegistrationDesign {

    private final Activity activity;

    RegistrationDesign(Activity activity) {
        this.activity = activity;
    }

    public void applyBeforeCreate() {
        activity.setTheme(R.style.MailRuLogin_Theme);
    }

    public void applyAfterCreate() {
        activity.setTitle(R.string.registration_title);
    }

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.registration_activity;
    }
}
