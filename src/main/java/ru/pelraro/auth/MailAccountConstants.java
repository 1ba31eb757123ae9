package ru.pelraro.auth;

/**
 * How the mail account's tokens are named and stored in the account manager.
 */
public class MailAccountConstants {

    /**
     * Separates the access token from its secret in a stored token pair.
     */
    public static final String TOKEN_PAIR_SEPARATOR = ":";

    public static String buildTokenType(O2AuthApp app, String tokenType) {
        return app.getTokenTypePrefix() + tokenType;
    }

    public static String buildTokenPair(String accessToken, String accessSecret) {
        return accessToken + TOKEN_PAIR_SEPARATOR + accessSecret;
    }
}
