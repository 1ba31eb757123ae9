package ru.pelraro.utils;

import android.text.TextUtils;

/**
 * Names of people as the app shows them.
 */
public class NameUtils {

    private NameUtils() {
    }

    /**
     * First name then last name, as the settings and account screens show a user; a missing or
     * blank part is left out, so both missing give an empty string.
     */
    public static String getFullName(String lastName, String firstName) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(firstName.trim())) {
            name.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastName.trim())) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.toString();
    }
}
