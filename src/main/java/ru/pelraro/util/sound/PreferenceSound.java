/*
 * Describes a sound resource that plays only when the app configuration lists its sound key and
 * the user has not switched it off in the default shared preferences. setUp checks both gates,
 * then builds a prepared MediaPlayer at low notification volume and wraps it as a MediaResource.
 * preset returns a companion Sound for the same resource that skips both gates. Instances travel
 * through Parcels in a field order that writing and reading must share. Equality and hashing rest
 * only on the resource id.
 */
package ru.pelraro.util.sound;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class PreferenceSound implements Sound, Parcelable {
    private static final Log LOG = Log.getLog(PreferenceSound.class);
    private static final long serialVersionUID = -8932975284280716134L;
    /**
     * Android's Parcelable machinery uses CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PreferenceSound> CREATOR = new Parcelable.Creator<PreferenceSound>() {
        @Override
        public PreferenceSound createFromParcel(Parcel source) {
            return new PreferenceSound(source);
        }

        @Override
        public PreferenceSound[] newArray(int size) {
            return new PreferenceSound[size];
        }
    };
    private final boolean mIsSkippable;
    private final boolean mIsInterruptable;
    private final int mResId;
    @NonNull
    private final String mKey;
    private final Configuration.SoundKey mSoundKey;

    /**
     * Defaults to neither skippable nor interruptable.
     */
    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, int resId) {
        this(key, soundKey, false, false, resId);
    }

    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, boolean skippable, int resId) {
        this(key, soundKey, skippable, false, resId);
    }

    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, boolean skippable, boolean interruptable, int resId) {
        mSoundKey = soundKey;
        mResId = resId;
        mKey = key;
        mIsSkippable = skippable;
        mIsInterruptable = interruptable;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: resource id, key, two flag
     * bytes, then the sound key ordinal. Reordering either side corrupts unparcelled objects.
     */
    protected PreferenceSound(Parcel in) {
        this.mResId = in.readInt();
        this.mKey = in.readString();
        this.mIsSkippable = in.readByte() != 0;
        this.mIsInterruptable = in.readByte() != 0;
        int tmpMSoundKey = in.readInt();
        // -1 restores a null key. Any other value is an ordinal, so the SoundKey declaration order
        // must match between writing and reading.
        this.mSoundKey = tmpMSoundKey == -1 ? null : Configuration.SoundKey.values()[tmpMSoundKey];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PreferenceSound sound = (PreferenceSound) o;
        // Only resId is compared, so sounds with different keys or flags but the same resource are
        // equal. Paired with hashCode, this makes them the same key in SoundService's resource
        // cache.
        return mResId == sound.mResId;
    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    @Override
    public int hashCode() {
        return mResId;
    }

    public boolean isEnabledByUser(Context context) {
        // A missing preference counts as enabled, so the sound plays until the user turns off the
        // preference stored under mKey.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(mKey, true);
    }

    public boolean isEnabledInConfig(Context context) {
        // Reads the current configuration on every call, so a configuration change takes effect at
        // the next setUp.
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getEnabledSounds().contains(mSoundKey);
    }

    @Override
    public boolean isInterruptable() {
        return mIsInterruptable;
    }

    @Override
    public boolean isSkippable() {
        return mIsSkippable;
    }

    public Sound preset() {
        return new PresetSound(mResId);
    }

    @Nullable
    @Override
    public MediaResource setUp(Context context) {
        // Configuration is checked before the user preference. Returns null when either gate is
        // off or the player cannot be prepared, and SoundService then drops this sound.
        if (isEnabledInConfig(context) && isEnabledByUser(context)) {
            MediaPlayer player = createPlayer(context, mResId);
            if (player != null) {
                return new MediaPlayerImpl(player);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        //noinspection StringConcatenationMissingWhitespace
        return "PrefSound { key: " + mSoundKey.toString() + " }";
    }

    private static Uri buildResourceUri(Context context, int resId) {
        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(String.valueOf(resId))
                .build();
    }

    @Nullable
    private static MediaPlayer createPlayer(Context context, int resId) {
        MediaPlayer player = new MediaPlayer();
        try {
            // Uses the notification stream and a fixed volume of 0.1 on both channels. The
            // synchronous prepare lets the returned player start at once.
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setDataSource(context, buildResourceUri(context, resId));
            player.setVolume(0.1F, 0.1F);
            player.prepare();
            return player;
        } catch (IOException e) {
            // Only IOException is caught. The half-configured player is released and null is
            // returned, so callers never receive an unprepared player.
            player.release();
            player = null;
            LOG.e("Cant prepare sound", e);
        }
        return player;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mResId);
        dest.writeString(this.mKey);
        dest.writeByte((byte) (this.mIsSkippable ? 1 : 0));
        dest.writeByte((byte) (this.mIsInterruptable ? 1 : 0));
        // -1 marks a missing sound key.
        dest.writeInt(this.mSoundKey == null ? -1 : this.mSoundKey.ordinal());
    }

    /**
     * Plays the same resource without the configuration or user checks and is never interruptable
     * or skippable. Without an equals override, each instance is a distinct key in SoundService's
     * cache.
     */
    private static class PresetSound implements Sound {

        private static final long serialVersionUID = -6402629705873545937L;
        private final int mResIs;

        PresetSound(int resIs) {
            mResIs = resIs;
        }

        @Override
        public boolean isInterruptable() {
            return false;
        }

        @Override
        public boolean isSkippable() {
            return false;
        }

        @Nullable
        @Override
        public MediaResource setUp(Context context) {
            MediaPlayer player = createPlayer(context, mResIs);
            if (player != null) {
                return new MediaPlayerImpl(player);
            }
            return null;
        }

        @Override
        public String toString() {
            //noinspection StringConcatenationMissingWhitespace
            return "PresetSound { id: " + mResIs + " }";
        }
    }
}
