/*
 * Restore point for a registration form, holding the typed email, first and last name and phone
 * token beside ReturnParams' hasAccounts flag; it adds nothing to the login activity's options
 * beyond the serialized params.
 */
package ru.pelraro.logic.navigation.restoreauth;

import androidx.annotation.NonNull;

/**
 * The registration form of a my.com mailbox, with what was typed into it.
 */
public class MyComRegisterParams extends ReturnParams {

    /**
     * Kept fixed so points saved earlier still deserialize; otherwise SessionRestoreHelper.load
     * returns null for them.
     */
    private static final long serialVersionUID = 1L;

    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phoneToken;

    public MyComRegisterParams(String email, String firstName, String lastName, String phoneToken, boolean hasAccounts) {
        super(hasAccounts);
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneToken = phoneToken;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    @NonNull
    @Override
    public String getName() {
        return "mycom_register";
    }
}
