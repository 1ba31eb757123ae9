package ru.pelraro.ui.auth.universal.vkidbindpromo;

import androidx.lifecycle.ViewModel;

import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;

/**
 * The view model of the promo that offers binding the mailbox to VK ID.
 */
public class VKIDBindEmailPromoViewModel extends ViewModel {

    private final VKIDBindEmailPromoInteractor interactor;

    public VKIDBindEmailPromoViewModel(VKIDBindEmailPromoInteractor interactor) {
        this.interactor = interactor;
    }
}
