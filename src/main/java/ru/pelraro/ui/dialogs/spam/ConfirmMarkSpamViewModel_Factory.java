/*
 * Dagger factory that builds a ConfirmMarkSpamViewModel from two providers. get pulls an
 * interactor and a string resolver from the providers and passes them to newInstance, which calls
 * the constructor directly. create is the static way to build the factory itself from the same two
 * providers.
 */
package ru.pelraro.ui.dialogs.spam;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.StringResolver;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConfirmMarkSpamViewModel_Factory implements Factory<ConfirmMarkSpamViewModel> {
    private Provider<ConfirmMarkSpamInteractor> interactorProvider;
    private Provider<StringResolver> stringResolverProvider;

    public ConfirmMarkSpamViewModel_Factory(Provider<ConfirmMarkSpamInteractor> interactorProvider, Provider<StringResolver> stringResolverProvider) {
        this.interactorProvider = interactorProvider;
        this.stringResolverProvider = stringResolverProvider;
    }

    public static ConfirmMarkSpamViewModel_Factory create(Provider<ConfirmMarkSpamInteractor> interactorProvider, Provider<StringResolver> stringResolverProvider) {
        return new ConfirmMarkSpamViewModel_Factory(interactorProvider, stringResolverProvider);
    }

    /**
     * Takes already resolved dependencies, so no provider lookups happen here.
     */
    public static ConfirmMarkSpamViewModel newInstance(ConfirmMarkSpamInteractor confirmMarkSpamInteractor, StringResolver stringResolver) {
        return new ConfirmMarkSpamViewModel(confirmMarkSpamInteractor, stringResolver);
    }

    @Override
    public ConfirmMarkSpamViewModel get() {
        // Both providers are queried on every call, so whether instances are shared depends on how
        // those providers are scoped.
        return newInstance(this.interactorProvider.get(), this.stringResolverProvider.get());
    }
}
