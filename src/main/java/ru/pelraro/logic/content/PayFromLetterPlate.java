/*
 * Enum that pairs each plate kind with a skin string. from returns the constant whose skin matches
 * the given string ignoring case, or null when none matches.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PayFromLetterPlate {
    RECEIPT_VIEW("dataset"),
    ABANDONED_CART_VIEW("promo"),
    FINES_VIEW("gibdd"),
    MOBILES_PAYMENT_VIEW("mobiles_payment"),
    MONETA("moneta"),
    MOS_RU("mos_ru");

    private final String mSkin;
    PayFromLetterPlate(String skin) {
        mSkin = skin;
    }

    public String getSkin() {
        return mSkin;
    }

    @Nullable
    public static PayFromLetterPlate from(@NonNull String skin) {
        for (PayFromLetterPlate type : values()) {
            // For example, from("PROMO") returns ABANDONED_CART_VIEW, while an unknown string, or
            // null, matches nothing and gives null.
            if (type.mSkin.equalsIgnoreCase(skin)) {
                return type;
            }
        }
        return null;
    }
}
