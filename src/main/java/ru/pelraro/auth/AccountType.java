package ru.pelraro.auth;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The kind of an account as the server reports it and the account manager keeps it (user data
 * "account_key_user_type", "account_key_cloud_account_type").
 */
public enum AccountType {
    REGULAR,
    SOCIAL,
    EXTERNAL,
    UNKNOWN;

    public static AccountType from(String value) {
        return from(value, UNKNOWN);
    }

    /**
     * The constant named by value, case aside; defaultType when value is empty or names none.
     */
    public static AccountType from(String value, AccountType defaultType) {
        if (TextUtils.isEmpty(value)) {
            return defaultType;
        }
        String name = value.trim().toUpperCase(Locale.ENGLISH);
        for (AccountType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return defaultType;
    }
}
