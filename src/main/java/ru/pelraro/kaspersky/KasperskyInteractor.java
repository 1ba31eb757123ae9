package ru.pelraro.kaspersky;

/**
 * The antivirus feature as the screens see it: whether the protection is on, its promo, its logo.
 */
public interface KasperskyInteractor {

    boolean isProtectionEnabled();

    /**
     * The user turned the protection on from the promo named promo.
     */
    void enableProtection(String promo);

    /**
     * The user put the promo off.
     */
    void postponePromo(String promo);

    void onPromoShown(String promo);

    /**
     * The logo was shown on the screen named source.
     */
    void onLogoShown(String source);
}
