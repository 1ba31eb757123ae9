/*
 * Dagger factory for EsiaAuthViewModel. get resolves a DataManager and an AccountManagerWrapper
 * from the stored providers and passes them to the constructor through newInstance.
 */
package ru.pelraro.ui.auth.universal.esia;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EsiaAuthViewModel_Factory implements Factory<EsiaAuthViewModel> {
    private Provider<DataManager> dataManagerProvider;
    private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

    public EsiaAuthViewModel_Factory(Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    }

    /**
     * Only wraps the providers; no dependency is resolved until get is called.
     */
    public static EsiaAuthViewModel_Factory create(Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
        return new EsiaAuthViewModel_Factory(dataManagerProvider, accountManagerWrapperProvider);
    }

    /**
     * Builds the view model from values already in hand, bypassing the providers, in the order the
     * constructor takes them.
     */
    public static EsiaAuthViewModel newInstance(DataManager dataManager, AccountManagerWrapper accountManagerWrapper) {
        return new EsiaAuthViewModel(dataManager, accountManagerWrapper);
    }

    @Override
    public EsiaAuthViewModel get() {
        // Each call fetches from both providers and constructs a new view model; no instance is
        // cached in this factory.
        return newInstance(dataManagerProvider.get(), accountManagerWrapperProvider.get());
    }
}
