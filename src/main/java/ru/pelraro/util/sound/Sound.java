package ru.pelraro.util.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A short signal the app plays through SoundService.
 */
public interface Sound extends Serializable {

    /**
     * May be cut off by the next sound.
     */
    boolean isInterruptable();

    /**
     * Is dropped rather than queued while another sound plays.
     */
    boolean isSkippable();

    /**
     * A prepared resource to play, or null when the sound must stay silent.
     */
    @Nullable
    MediaResource setUp(Context context);
}
