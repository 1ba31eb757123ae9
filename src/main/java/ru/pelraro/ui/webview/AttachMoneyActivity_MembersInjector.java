/*
 * Dagger members injector for AttachMoneyActivity that fills its cookieKitFactory field. The
 * static create method builds one from a provider. Each injectMembers call pulls a value from that
 * provider and hands it to the static setter, which assigns the field directly.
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
public final class AttachMoneyActivity_MembersInjector implements MembersInjector<AttachMoneyActivity> {
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public AttachMoneyActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    public static MembersInjector<AttachMoneyActivity> create(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        return new AttachMoneyActivity_MembersInjector(cookieKitFactoryProvider);
    }

    @Override
    public void injectMembers(AttachMoneyActivity instance) {
        // The setter assigns the field with a plain assignment, so the field has to be visible
        // from this package.
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.webview.AttachMoneyActivity.cookieKitFactory")
    public static void injectCookieKitFactory(AttachMoneyActivity attachMoneyActivity, CookieKitFactory cookieKitFactory) {
        attachMoneyActivity.cookieKitFactory = cookieKitFactory;
    }
}
