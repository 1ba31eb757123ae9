/*
 * Dagger members injector that fills the deeplinkInteractor field of an
 * AbstractWebViewHandlerFragment, which getDeeplinkInteractor and finishWithDeeplink then use.
 * injectMembers takes a value from the provider and passes it to the static setter, which writes
 * the package-visible field directly.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractWebViewHandlerFragment_MembersInjector implements MembersInjector<AbstractWebViewHandlerFragment> {
    private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;

    public AbstractWebViewHandlerFragment_MembersInjector(Provider<DeeplinkInteractor> deeplinkInteractorProvider) {
        this.deeplinkInteractorProvider = deeplinkInteractorProvider;
    }

    @Override
    public void injectMembers(AbstractWebViewHandlerFragment instance) {
        // The provider is queried on every injection, so sharing of the interactor depends on the
        // provider's scope.
        injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment.deeplinkInteractor")
    public static void injectDeeplinkInteractor(AbstractWebViewHandlerFragment abstractWebViewHandlerFragment, DeeplinkInteractor deeplinkInteractor) {
        abstractWebViewHandlerFragment.deeplinkInteractor = deeplinkInteractor;
    }
}
