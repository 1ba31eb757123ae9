package ru.pelraro.ui.calls;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Dagger-generated field injector; it only assigns the provided CookieKitFactory to the activity
 * field.
 */
@QualifierMetadata
@DaggerGenerated
public final class CallsSurveyActivity_MembersInjector implements MembersInjector<CallsSurveyActivity> {
    @InjectedFieldSignature
    public static void injectCookieKitFactory(CallsSurveyActivity callsSurveyActivity, CookieKitFactory cookieKitFactory) {
        callsSurveyActivity.cookieKitFactory = cookieKitFactory;
    }
}
