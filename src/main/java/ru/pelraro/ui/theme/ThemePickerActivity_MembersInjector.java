/*
 * Dagger members injector for ThemePickerActivity. It holds a provider of CookieKitFactory. To
 * inject an instance, it takes one value from the provider and writes it straight into the
 * activity's cookieKitFactory field through the public static helper, which other code can also
 * call directly.
 */
package ru.pelraro.ui.theme;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class ThemePickerActivity_MembersInjector implements MembersInjector<ThemePickerActivity> {
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public ThemePickerActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    @Override
    public void injectMembers(ThemePickerActivity instance) {
        // Every injection calls get again, so the provider's binding decides whether instances are
        // shared.
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.theme.ThemePickerActivity.cookieKitFactory")
    public static void injectCookieKitFactory(ThemePickerActivity themePickerActivity, CookieKitFactory cookieKitFactory) {
        themePickerActivity.cookieKitFactory = cookieKitFactory;
    }
}
