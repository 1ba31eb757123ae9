package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class AttachMoneyActivity_MembersInjector implements MembersInjector<AttachMoneyActivity> {
    @InjectedFieldSignature
    public static void injectCookieKitFactory(AttachMoneyActivity attachMoneyActivity, CookieKitFactory cookieKitFactory) {
        // Sets the field directly, so cookieKitFactory must stay visible to this package.
        attachMoneyActivity.cookieKitFactory = cookieKitFactory;
    }
}
