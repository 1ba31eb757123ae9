package ru.pelraro.ui.fragments.settings.security.vkbind;

import androidx.lifecycle.ViewModel;

/**
 * The view model of binding the account to VK in the security settings.
 */
public class VkBindViewModel extends ViewModel {

    private final VkBindInteractor interactor;

    public VkBindViewModel(VkBindInteractor interactor) {
        this.interactor = interactor;
    }
}
