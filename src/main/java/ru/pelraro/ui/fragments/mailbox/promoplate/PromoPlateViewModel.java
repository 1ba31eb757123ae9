package ru.pelraro.ui.fragments.mailbox.promoplate;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the promo plate over the mail list, which Hilt makes with its interactor.
 */
public class PromoPlateViewModel extends ViewModel {

    private final PromoPlateInteractor interactor;

    public PromoPlateViewModel(PromoPlateInteractor interactor) {
        this.interactor = interactor;
    }
}
