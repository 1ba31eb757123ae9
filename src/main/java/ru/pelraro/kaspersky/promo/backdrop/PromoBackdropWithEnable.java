package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The antivirus promo with only the button that turns the protection on.
 */
@AndroidEntryPoint
public class PromoBackdropWithEnable extends Hilt_PromoBackdropWithEnable {

    @Override
    protected String getPromoName() {
        return "backdrop_enable";
    }

    @Override
    protected boolean hasLaterButton() {
        return false;
    }
}
