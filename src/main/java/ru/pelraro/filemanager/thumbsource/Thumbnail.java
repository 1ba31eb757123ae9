package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A photo or video of the device's media store: its id there, the file it comes from, the size of
 * its thumbnail, its rotation in degrees, and for a video how long it plays.
 */
public class Thumbnail {

    /**
     * Present for videos only.
     */
    public static class PlaybackData {
        private final long duration;

        public PlaybackData(long duration) {
            this.duration = duration;
        }

        /**
         * In milliseconds.
         */
        public long getDuration() {
            return duration;
        }
    }

    private final long id;
    private final Uri source;
    @Nullable
    private final Point thumbnailSize;
    private final int orientation;
    @Nullable
    private final PlaybackData playbackData;

    public Thumbnail(long id, Uri source, @Nullable Point thumbnailSize, int orientation,
                     @Nullable PlaybackData playbackData) {
        this.id = id;
        this.source = source;
        this.thumbnailSize = thumbnailSize;
        this.orientation = orientation;
        this.playbackData = playbackData;
    }

    public long getId() {
        return id;
    }

    public Uri getSource() {
        return source;
    }

    @Nullable
    public Point getThumbnailSize() {
        return thumbnailSize;
    }

    public int getOrientation() {
        return orientation;
    }

    @Nullable
    public PlaybackData getPlaybackData() {
        return playbackData;
    }
}
