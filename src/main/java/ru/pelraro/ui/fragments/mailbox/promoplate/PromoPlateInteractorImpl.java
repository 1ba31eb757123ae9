package ru.pelraro.ui.fragments.mailbox.promoplate;



/**
 * Made by the Hilt modules over the shared services.
 */
public class PromoPlateInteractorImpl implements PromoPlateInteractor {

    private final PromoFactory promoFactory;

    public PromoPlateInteractorImpl(PromoFactory promoFactory) {
        this.promoFactory = promoFactory;
    }
}
