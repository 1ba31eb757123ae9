package ru.pelraro.logic.auth;

import ru.pelraro.auth.O2AuthApp;
import ru.pelraro.auth.OAuthParamsCreator;
import ru.pelraro.auth.OauthParamsProvider;

/**
 * The OAuth client parameters of the apps tokens are issued for: the mail app's own clients.
 */
public class DefaultOAuthParamsFactory implements OAuthParamsCreator.ParamsFactory {

    @Override
    public OauthParamsProvider create(O2AuthApp app) {
        switch (app) {
            case MAIL:
                return new MailRuO2Params.MailRuOauthParamsProvider();
            default:
                throw new IllegalArgumentException("No OAuth parameters for the app " + app);
        }
    }
}
