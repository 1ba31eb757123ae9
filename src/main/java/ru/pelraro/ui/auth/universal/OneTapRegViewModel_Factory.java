/*
 * Dagger factory for OneTapRegViewModel. get resolves a VkSdkProvider and a UrlProvider from the
 * stored providers and passes them to the constructor through newInstance.
 */
package ru.pelraro.ui.auth.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OneTapRegViewModel_Factory implements Factory<OneTapRegViewModel> {
    private Provider<VkSdkProvider> vkSdkProviderProvider;
    private Provider<UrlProvider> urlProviderProvider;

    public OneTapRegViewModel_Factory(Provider<VkSdkProvider> vkSdkProviderProvider, Provider<UrlProvider> urlProviderProvider) {
        this.vkSdkProviderProvider = vkSdkProviderProvider;
        this.urlProviderProvider = urlProviderProvider;
    }

    /**
     * Only wraps the providers; no dependency is resolved until get is called.
     */
    public static OneTapRegViewModel_Factory create(Provider<VkSdkProvider> vkSdkProviderProvider, Provider<UrlProvider> urlProviderProvider) {
        return new OneTapRegViewModel_Factory(vkSdkProviderProvider, urlProviderProvider);
    }

    /**
     * Builds the view model from values already in hand, bypassing the providers, in the order the
     * constructor takes them.
     */
    public static OneTapRegViewModel newInstance(VkSdkProvider vkSdkProvider, UrlProvider urlProvider) {
        return new OneTapRegViewModel(vkSdkProvider, urlProvider);
    }

    @Override
    public OneTapRegViewModel get() {
        // Each call fetches from both providers and constructs a new view model; no instance is
        // cached here.
        return newInstance(vkSdkProviderProvider.get(), urlProviderProvider.get());
    }
}
