package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

/**
 * Gives the OAuth client parameters for an app and an account type, from the provider its factory
 * picks for the app.
 */
public class OAuthParamsCreator {

    /**
     * Picks the parameters provider of an app.
     */
    public interface ParamsFactory {
        OauthParamsProvider create(O2AuthApp app);
    }

    private final ParamsFactory factory;

    public OAuthParamsCreator(ParamsFactory factory) {
        this.factory = factory;
    }

    public OauthParams create(O2AuthApp app, String accountType, Context context) {
        return factory.create(app).getOauthParams(accountType, context);
    }
}
