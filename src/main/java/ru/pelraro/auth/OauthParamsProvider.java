package ru.pelraro.auth;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.OauthParams;

/**
 * The OAuth client parameters of one app for each account type.
 */
public abstract class OauthParamsProvider {

    /**
     * @throws IllegalArgumentException for an account type the app has no client for
     */
    public abstract OauthParams getOauthParams(String accountType, Context ctx);

    /**
     * A developer switch kept in the default preferences; off unless set.
     */
    protected boolean isFlagEnabled(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getBoolean(key, false);
    }
}
