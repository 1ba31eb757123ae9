package ru.pelraro.portal.app.adapter.auth;

import androidx.annotation.NonNull;

/**
 * What a portal app gets when the host authorizes it by token: the access token.
 */
public class AccessTokenAuthInfo {

    private final String accessToken;

    public AccessTokenAuthInfo(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }
}
