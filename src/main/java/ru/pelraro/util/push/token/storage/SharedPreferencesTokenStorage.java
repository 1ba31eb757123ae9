/*
 * Keeps a push token and one previous "expired" token as strings in a private SharedPreferences
 * file named by the caller. saveExpiredToken copies the current stored token, so it must run
 * before saveToken overwrites that token if the old value is to be kept. Writes use apply, which
 * updates the in-memory preferences at once and writes to disk in the background.
 */
package ru.pelraro.util.push.token.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class SharedPreferencesTokenStorage implements TokenStorage {
    private static final String PROPERTY_REG_ID = "regId";
    private static final String REG_ID_UNSUBSCRIBE = "regId_unsubscribe";

    private final Context mContext;
    private final String mStorageName;

    public SharedPreferencesTokenStorage(Context context, String storageName) {
        mContext = context;
        mStorageName = storageName;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(mStorageName, Context.MODE_PRIVATE);
    }

    @Override
    public void clearExpiredToken() {
        getPreferences().edit().remove(REG_ID_UNSUBSCRIBE).apply();
    }

    @Override
    public void clearToken() {
        getPreferences().edit().remove(PROPERTY_REG_ID).apply();
    }

    @Nullable
    @Override
    public String loadExpiredToken() {
        return getPreferences().getString(REG_ID_UNSUBSCRIBE, null);
    }

    @Override
    public String loadToken() {
        return getPreferences().getString(PROPERTY_REG_ID, null);
    }

    @Override
    public void saveExpiredToken() {
        // When no current token is stored, loadToken returns null, and putString with null removes
        // the expired key.
        getPreferences().edit().putString(REG_ID_UNSUBSCRIBE, loadToken()).apply();
    }

    @Override
    public void saveToken(String token) {
        getPreferences().edit().putString(PROPERTY_REG_ID, token).apply();
    }
}
