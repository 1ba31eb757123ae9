package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the plate that offers turning notifications on, which Hilt makes with its interactor.
 */
public class PushPromoViewModel extends ViewModel {

    private final PushPromoInteractor interactor;

    public PushPromoViewModel(PushPromoInteractor interactor) {
        this.interactor = interactor;
    }
}
