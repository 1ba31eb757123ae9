package ru.pelraro.filemanager.thumbsource;

import java.util.List;

/**
 * Where the file picker takes the latest photos and videos of the device from.
 */
public interface ThumbnailSource {

    /**
     * At most {@code limit} items, newest first.
     */
    List<Thumbnail> getThumbnails(int limit);
}
