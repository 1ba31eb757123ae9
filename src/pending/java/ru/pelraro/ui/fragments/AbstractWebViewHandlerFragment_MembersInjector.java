package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.deeplink.DeeplinkInteractor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractWebViewHandlerFragment_MembersInjector implements MembersInjector<AbstractWebViewHandlerFragment> {
    @InjectedFieldSignature
    public static void injectDeeplinkInteractor(AbstractWebViewHandlerFragment abstractWebViewHandlerFragment, DeeplinkInteractor deeplinkInteractor) {
        abstractWebViewHandlerFragment.deeplinkInteractor = deeplinkInteractor;
    }
}
