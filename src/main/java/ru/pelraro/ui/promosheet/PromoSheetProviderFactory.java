package ru.pelraro.ui.promosheet;

/**
 * Makes the providers of the promo sheets (smart sort, antivirus and the like). The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface PromoSheetProviderFactory {
}
