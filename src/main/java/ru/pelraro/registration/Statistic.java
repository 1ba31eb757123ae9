package ru.pelraro.registration;

import android.content.SharedPreferences;

/**
 * How the user last came into the app (a new registration, or the kind of sign-in), kept in
 * preferences until the welcome screen reports it.
 */
public final class Statistic {

    private static final String KEY_REGISTRATION_FLAG = "statistic_registration_flag";
    private static final String KEY_ENTER_TYPE = "statistic_enter_type";

    private Statistic() {
    }

    public static boolean getRegistrationFlag(SharedPreferences sp) {
        return sp.getBoolean(KEY_REGISTRATION_FLAG, false);
    }

    public static void setRegistrationFlag(SharedPreferences sp, boolean registered) {
        sp.edit().putBoolean(KEY_REGISTRATION_FLAG, registered).apply();
    }

    /**
     * @return 0 when nothing is stored
     */
    public static int getEnterType(SharedPreferences sp) {
        return sp.getInt(KEY_ENTER_TYPE, 0);
    }

    public static void setEnterType(SharedPreferences sp, int enterType) {
        sp.edit().putInt(KEY_ENTER_TYPE, enterType).apply();
    }
}
