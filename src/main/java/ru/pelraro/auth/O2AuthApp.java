package ru.pelraro.auth;

/**
 * The app an OAuth2 token is issued for; its prefix keeps the token types of different apps apart
 * in the account manager. The mail app's own tokens carry no prefix.
 */
public enum O2AuthApp {
    MAIL("");

    private final String tokenTypePrefix;

    O2AuthApp(String tokenTypePrefix) {
        this.tokenTypePrefix = tokenTypePrefix;
    }

    public String getTokenTypePrefix() {
        return tokenTypePrefix;
    }
}
