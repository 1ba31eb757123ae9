/*
 * Implements PromoSheetInteractor by holding the promo sheet provider factory and the data manager
 * given to its constructor. Since the interface declares no methods, it adds no behaviour of its
 * own.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

/**
 * Made by the Hilt modules over the shared services.
 */
public class PromoSheetInteractorImpl implements PromoSheetInteractor {

    private final PromoSheetProviderFactory promoSheetProviderFactory;
    private final DataManager dataManager;

    public PromoSheetInteractorImpl(PromoSheetProviderFactory promoSheetProviderFactory,
            DataManager dataManager) {
        this.promoSheetProviderFactory = promoSheetProviderFactory;
        this.dataManager = dataManager;
    }
}
