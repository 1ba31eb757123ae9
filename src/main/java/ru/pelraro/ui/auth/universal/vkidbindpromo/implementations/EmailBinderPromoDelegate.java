package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder;

/**
 * The {@link EmailBinder} of an activity: the promo's view model comes through the activity's
 * obtainer.
 */
public class EmailBinderPromoDelegate implements EmailBinder {

    private final FragmentActivity activity;
    private final ViewModelObtainer viewModelObtainer;

    public EmailBinderPromoDelegate(FragmentActivity activity, ViewModelObtainer viewModelObtainer) {
        this.activity = activity;
        this.viewModelObtainer = viewModelObtainer;
    }
}
