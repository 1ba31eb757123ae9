package ru.pelraro.registration.ui;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * What the registration form found wrong before sending it, with the message shown for it.
 */
public enum ErrorValue {
    FIRST_NAME_EMPTY(R.string.reg_err_first_name_empty),
    LAST_NAME_EMPTY(R.string.reg_err_last_name_empty),
    EMAIL_INVALID(R.string.reg_err_email_invalid),
    EMAIL_EXISTS(R.string.reg_err_email_already_exists),
    PASSWORD_EMPTY(R.string.reg_err_password_empty),
    AGREEMENT_NOT_ACCEPTED(R.string.reg_err_agreement);

    @StringRes
    private final int messageRes;

    ErrorValue(@StringRes int messageRes) {
        this.messageRes = messageRes;
    }

    @StringRes
    public int getMessageRes() {
        return messageRes;
    }
}
