package ru.pelraro.util.push.token.storage;

import androidx.annotation.Nullable;

/**
 * Where a push token and the one before it are kept.
 */
public interface TokenStorage {

    @Nullable
    String loadToken();

    void saveToken(String token);

    void clearToken();

    @Nullable
    String loadExpiredToken();

    /**
     * Keeps the current token as the expired one.
     */
    void saveExpiredToken();

    void clearExpiredToken();
}
