package ru.pelraro.util.push.token;

import androidx.annotation.Nullable;

/**
 * Keeps a transport's push token, and the token it replaced until the server has been told to
 * forget that one.
 */
public interface PushTokenManager {

    @Nullable
    String getToken();

    void saveToken(@Nullable String token);

    void clearPushToken();

    @Nullable
    String getExpiredToken();

    void clearExpiredToken();
}
