package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

/**
 * The data side of the plate that offers turning notifications on. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface PushPromoInteractor {
}
