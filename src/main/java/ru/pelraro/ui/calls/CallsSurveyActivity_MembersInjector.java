/*
 * Fills CallsSurveyActivity's cookieKitFactory field from a Provider. create builds an injector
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
public final class CallsSurveyActivity_MembersInjector implements MembersInjector<CallsSurveyActivity> {
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public CallsSurveyActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    public static MembersInjector<CallsSurveyActivity> create(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        return new CallsSurveyActivity_MembersInjector(cookieKitFactoryProvider);
    }

    @Override
    public void injectMembers(CallsSurveyActivity instance) {
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.calls.CallsSurveyActivity.cookieKitFactory")
    public static void injectCookieKitFactory(CallsSurveyActivity callsSurveyActivity, CookieKitFactory cookieKitFactory) {
        // Assigns the field directly, so the field must not be private and must be visible from
        // this package.
        callsSurveyActivity.cookieKitFactory = cookieKitFactory;
    }
}
