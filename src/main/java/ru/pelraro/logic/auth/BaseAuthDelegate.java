package ru.pelraro.logic.auth;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.utils.MD5;

/**
 * Helpers shared by the sign-in flows.
 */
public class BaseAuthDelegate {

    /**
     * The user id stored with an account for analytics: a hash of the login, so the login itself
     * is not sent.
     */
    public static String createUserId(String login) {
        return MD5.hash(login);
    }

    /**
     * True when the login's domain belongs to a provider that signs in through OAuth only.
     */
    public static boolean isOauthDomain(String login) {
        return Authenticator.resolveType(login, null).isOAuth();
    }
}
