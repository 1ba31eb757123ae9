package ru.pelraro.auth.request;

import ru.pelraro.auth.Authenticator;

/**
 * The provider a login belongs to, with the authenticator type it signs in with. MAILRU is the
 * service itself; the others sign in over OAuth.
 */
public enum OAuthProvider {
    MAILRU(Authenticator.Type.DEFAULT),
    GOOGLE(Authenticator.Type.OAUTH),
    YANDEX(Authenticator.Type.YANDEX_OAUTH),
    YAHOO(Authenticator.Type.YAHOO_OAUTH),
    OUTLOOK(Authenticator.Type.OUTLOOK_OAUTH);

    private final Authenticator.Type type;

    OAuthProvider(Authenticator.Type type) {
        this.type = type;
    }

    public Authenticator.Type getType() {
        return type;
    }
}
