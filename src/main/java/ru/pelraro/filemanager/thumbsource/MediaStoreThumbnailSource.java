/*
 * Serves the picker's thumbnails from a MediaStoreGallery built with videos allowed: it loads
 * every image and video row newest first, then cuts the list to the limit.
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.MediaStoreGallery;

/**
 * The file picker's latest photos and videos, from the device's media store.
 */
public class MediaStoreThumbnailSource implements ThumbnailSource {

    private final MediaStoreGallery gallery;

    public MediaStoreThumbnailSource(Context context) {
        // The application context's resolver is used, so the source holds no activity.
        gallery = new MediaStoreGallery(context.getApplicationContext().getContentResolver(), true);
    }

    @Override
    public List<Thumbnail> getThumbnails(int limit) {
        List<Thumbnail> media = gallery.loadMedia(null);
        // The sublist is copied so the result is not a view of the full list; for example, 500
        // items with limit 50 give the 50 newest. All rows are still read before the cut, and a
        // negative limit makes subList throw.
        return media.size() > limit ? new ArrayList<>(media.subList(0, limit)) : media;
    }
}
