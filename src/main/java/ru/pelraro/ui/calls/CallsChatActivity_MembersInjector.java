/*
 * Fills CallsChatActivity's cookieKitFactory field from a Provider. create builds an injector
 * around the provider. injectMembers calls get once per injection and passes the result to the
 * static injectCookieKitFactory, which callers with a factory already in hand can also use
 * directly.
 */
package ru.pelraro.ui.calls;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata
@DaggerGenerated
public final class CallsChatActivity_MembersInjector implements MembersInjector<CallsChatActivity> {
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public CallsChatActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    public static MembersInjector<CallsChatActivity> create(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        return new CallsChatActivity_MembersInjector(cookieKitFactoryProvider);
    }

    @Override
    public void injectMembers(CallsChatActivity instance) {
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.calls.CallsChatActivity.cookieKitFactory")
    public static void injectCookieKitFactory(CallsChatActivity callsChatActivity, CookieKitFactory cookieKitFactory) {
        // Assigns the field directly, so the field must not be private and must be visible from
        // this package.
        callsChatActivity.cookieKitFactory = cookieKitFactory;
    }
}
