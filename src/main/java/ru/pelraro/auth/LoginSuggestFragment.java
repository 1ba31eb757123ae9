package ru.pelraro.auth;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The base of the screens that suggest logins to sign in with; a subclass names the sign-in type
 * of a suggested login and the settings of the suggestions.
 */
@AndroidEntryPoint
public abstract class LoginSuggestFragment extends Hilt_LoginSuggestFragment {

    @Inject
    Analytics analytics;

    protected abstract Authenticator.Type getAuthenticatorType(String login);

    public abstract LoginSuggestSettings getLoginSuggestSettings();

    /**
     * How the login suggestions are offered.
     */
    public interface LoginSuggestSettings {
    }
}
