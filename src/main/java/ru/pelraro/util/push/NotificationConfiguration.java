package ru.pelraro.util.push;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * How new-mail notifications look and sound: the colour of the notification light and the sound
 * chosen in the settings.
 */
public class NotificationConfiguration {

    private static final int LIGHT_COLOR = Color.BLUE;

    private final Context context;

    public NotificationConfiguration(Context context) {
        this.context = context;
    }

    public int getLightColor() {
        return LIGHT_COLOR;
    }

    /**
     * Null when the chosen sound is none.
     */
    @Nullable
    public Uri getSoundUri() {
        NotificationSound sound = new NotificationSound();
        return sound.getSoundUri(context, sound.getSound(context));
    }
}
