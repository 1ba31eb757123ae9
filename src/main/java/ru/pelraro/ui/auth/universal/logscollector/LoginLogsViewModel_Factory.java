/*
 * Dagger factory for LoginLogsViewModel. It holds providers for the logs interactor, a coroutine
 * scope and a coroutine dispatcher. get resolves all three and builds the view model through
 * newInstance.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LoginLogsViewModel_Factory implements Factory<LoginLogsViewModel> {
    private Provider<LoginLogsInteractor> logsInteractorProvider;
    private Provider<CoroutineScope> appScopeProvider;
    private Provider<CoroutineDispatcher> dispatcherProvider;

    public LoginLogsViewModel_Factory(Provider<LoginLogsInteractor> logsInteractorProvider, Provider<CoroutineScope> appScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.logsInteractorProvider = logsInteractorProvider;
        this.appScopeProvider = appScopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Only wraps the providers; no dependency is resolved until get is called.
     */
    public static LoginLogsViewModel_Factory create(Provider<LoginLogsInteractor> logsInteractorProvider, Provider<CoroutineScope> appScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        return new LoginLogsViewModel_Factory(logsInteractorProvider, appScopeProvider, dispatcherProvider);
    }

    /**
     * Constructs directly from given values with no provider lookup; the argument order matches
     * the view model constructor: interactor, scope, dispatcher.
     */
    public static LoginLogsViewModel newInstance(LoginLogsInteractor loginLogsInteractor, CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher) {
        return new LoginLogsViewModel(loginLogsInteractor, coroutineScope, coroutineDispatcher);
    }

    @Override
    public LoginLogsViewModel get() {
        // Resolves all three providers on every call and returns a new view model; nothing is
        // cached in this factory.
        return newInstance(logsInteractorProvider.get(), appScopeProvider.get(), dispatcherProvider.get());
    }
}
