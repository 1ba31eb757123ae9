package ru.pelraro.ui.auth.universal.authDesign;

import android.app.Activity;

/**
 * Makes the designs of the sign-in and registration screens for an activity.
 */
public class AuthDesignFactory {

    private final Activity activity;

    public AuthDesignFactory(Activity activity) {
        this.activity = activity;
    }

    public RegistrationDesign createRegistrationDesign() {
        return new RegistrationDesign(activity);
    }
}
