package ru.pelraro.logic.subscription;

/**
 * Told when the purchased subscription changed: a purchase went through or was replaced.
 */
public interface PurchaseUpdateListener {

    void onPurchaseUpdated();
}
