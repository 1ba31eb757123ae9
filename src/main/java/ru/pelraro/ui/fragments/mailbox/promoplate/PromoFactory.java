package ru.pelraro.ui.fragments.mailbox.promoplate;

/**
 * Makes the promo plates shown over the mail list. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface PromoFactory {
}
