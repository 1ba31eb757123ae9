/*
 * Dagger members injector for AuthorizedWebViewActivity with one dependency. Each injectMembers
 * call takes a CookieKitFactory from the provider and assigns it to the activity's
 * cookieKitFactory field through the public static helper. That helper can also be called alone
 * with any factory.
 */
package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class AuthorizedWebViewActivity_MembersInjector implements MembersInjector<AuthorizedWebViewActivity> {
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public AuthorizedWebViewActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    @Override
    public void injectMembers(AuthorizedWebViewActivity instance) {
        // Nothing is cached here, so the provider decides the instance on each call.
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.webview.AuthorizedWebViewActivity.cookieKitFactory")
    public static void injectCookieKitFactory(AuthorizedWebViewActivity authorizedWebViewActivity, CookieKitFactory cookieKitFactory) {
        authorizedWebViewActivity.cookieKitFactory = cookieKitFactory;
    }
}
