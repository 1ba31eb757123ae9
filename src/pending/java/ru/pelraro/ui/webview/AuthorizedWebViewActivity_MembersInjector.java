package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class AuthorizedWebViewActivity_MembersInjector implements MembersInjector<AuthorizedWebViewActivity> {
    @InjectedFieldSignature
    public static void injectCookieKitFactory(AuthorizedWebViewActivity authorizedWebViewActivity, CookieKitFactory cookieKitFactory) {
        authorizedWebViewActivity.cookieKitFactory = cookieKitFactory;
    }
}
