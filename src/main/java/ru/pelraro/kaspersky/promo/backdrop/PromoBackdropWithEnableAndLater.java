package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The antivirus promo that can also be put off.
 */
@AndroidEntryPoint
public class PromoBackdropWithEnableAndLater extends Hilt_PromoBackdropWithEnableAndLater {

    @Override
    protected String getPromoName() {
        return "backdrop_enable_later";
    }

    @Override
    protected boolean hasLaterButton() {
        return true;
    }
}
