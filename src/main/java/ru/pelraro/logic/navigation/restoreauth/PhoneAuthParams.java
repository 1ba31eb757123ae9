/*
 * Restore point for phone sign-in, holding the typed number and ReturnParams' hasAccounts flag,
 * named "phone_auth" and adding no login activity options beyond the serialized params.
 */
package ru.pelraro.logic.navigation.restoreauth;

import androidx.annotation.NonNull;

/**
 * Sign-in by phone, with the number that was typed.
 */
public class PhoneAuthParams extends ReturnParams {

    private static final long serialVersionUID = 1L;

    private final String phone;

    public PhoneAuthParams(String phone, boolean hasAccounts) {
        super(hasAccounts);
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @NonNull
    @Override
    public String getName() {
        return "phone_auth";
    }
}
