package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * A way the user can choose to pay a mail's bill, with the title the choice shows.
 */
public enum PaymentMethod {
    CARD(R.string.payment_method_card);

    @StringRes
    private final int titleRes;

    PaymentMethod(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }
}
