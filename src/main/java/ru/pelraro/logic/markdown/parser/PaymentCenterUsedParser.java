package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import ru.pelraro.auth.Authenticator;

/**
 * Resolves "/profile/payment_center_used" to whether the account has paid through the payment center,
 * from account user data, or the string "undefined" when it is unknown.
 */
public class PaymentCenterUsedParser extends AccountUserDataFlagParser {

    public PaymentCenterUsedParser(Context context) {
        super("/profile/payment_center_used", context, Authenticator.getAccountManagerWrapper(context), "account_payment_center_used");
    }
}
