package ru.pelraro.ui.fragments.mailbox;

/**
 * The data side of the promo sheet shown over the mailbox. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface PromoSheetInteractor {
}
