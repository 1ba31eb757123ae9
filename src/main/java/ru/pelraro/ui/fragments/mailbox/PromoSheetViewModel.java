package ru.pelraro.ui.fragments.mailbox;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the promo sheet shown over the mailbox, which Hilt makes with its interactor.
 */
public class PromoSheetViewModel extends ViewModel {

    private final PromoSheetInteractor interactor;

    public PromoSheetViewModel(PromoSheetInteractor interactor) {
        this.interactor = interactor;
    }
}
