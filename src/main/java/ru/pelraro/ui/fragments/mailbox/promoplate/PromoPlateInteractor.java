package ru.pelraro.ui.fragments.mailbox.promoplate;

/**
 * The data side of the promo plate over the mail list. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface PromoPlateInteractor {
}
