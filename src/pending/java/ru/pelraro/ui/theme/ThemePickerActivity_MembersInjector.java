package ru.pelraro.ui.theme;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class ThemePickerActivity_MembersInjector implements MembersInjector<ThemePickerActivity> {
    @InjectedFieldSignature
    public static void injectCookieKitFactory(ThemePickerActivity themePickerActivity, CookieKitFactory cookieKitFactory) {
        themePickerActivity.cookieKitFactory = cookieKitFactory;
    }
}
