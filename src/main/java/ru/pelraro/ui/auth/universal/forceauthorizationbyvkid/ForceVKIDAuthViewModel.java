package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the sign-in that must go through VK ID, which Hilt makes with its interactor.
 */
public class ForceVKIDAuthViewModel extends ViewModel {

    private final ForceVKIDAuthInteractor interactor;

    public ForceVKIDAuthViewModel(ForceVKIDAuthInteractor interactor) {
        this.interactor = interactor;
    }
}
