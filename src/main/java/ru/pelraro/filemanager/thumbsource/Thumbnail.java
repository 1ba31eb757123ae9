package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A photo or video of the device's media store: its id there, the file it comes from, the size of
 * its thumbnail, its rotation in degrees, its dates and size, and for a video how long it plays.
 */
public interface Thumbnail {

    /**
     * Present for videos only.
     */
    interface PlaybackData {
        long getDuration();
    }

    long getId();

    @Nullable
    String getTitle();

    @Nullable
    Point getThumbnailSize();

    @Nullable
    PlaybackData getPlaybackData();

    int getOrientation();

    long getDateTaken();

    long getDateAdded();

    long getSize();

    Uri getSource();

    String getContentUri();
}
