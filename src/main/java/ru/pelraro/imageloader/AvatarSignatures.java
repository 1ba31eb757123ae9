package ru.pelraro.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Keeps, per email, the time its avatar was last refreshed. Glide caches an avatar under that
 * time, so renewing it makes the next load go to the server again.
 */
class AvatarSignatures {

    private static final String PREFERENCES = "image_loader_avatar_signatures";

    private final SharedPreferences preferences;

    AvatarSignatures(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    Key of(String email) {
        return new ObjectKey(email + ":" + preferences.getLong(String.valueOf(email), 0L));
    }

    void renew(String email) {
        preferences.edit().putLong(String.valueOf(email), System.currentTimeMillis()).apply();
    }

    void remove(String email) {
        preferences.edit().remove(String.valueOf(email)).apply();
    }
}
