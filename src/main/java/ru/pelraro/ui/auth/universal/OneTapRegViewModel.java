/*
 * Stores the VK SDK provider and the URL provider passed to its constructor in final fields; it
 * declares no other members, so it adds no behaviour to ViewModel here.
 */
package ru.pelraro.ui.auth.universal;

import androidx.lifecycle.ViewModel;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

/**
 * The view model of the one-tap registration through VK ID.
 */
public class OneTapRegViewModel extends ViewModel {

    private final VkSdkProvider vkSdkProvider;
    private final UrlProvider urlProvider;

    public OneTapRegViewModel(VkSdkProvider vkSdkProvider,
            UrlProvider urlProvider) {
        this.vkSdkProvider = vkSdkProvider;
        this.urlProvider = urlProvider;
    }
}
