package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces;

/**
 * The data side of the promo that offers binding the mailbox to VK ID. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface VKIDBindEmailPromoInteractor {
}
