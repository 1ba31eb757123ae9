/*
 * Reads image rows, and video rows when the constructor allows them, from the media store's
 * external files collection through one query sorted newest added first. loadMedia wraps each row
 * in a MediaThumbnail. MediaThumbnail copies every projected column when it is built, so the items
 * stay usable after the cursor is closed. loadFolders walks the same rows for all buckets and
 * keeps one Folder per bucket id, counting its rows and taking the first row met as the cover.
 * Both loaders return an empty list when the resolver gives no cursor, and both close the cursor
 * in a finally block.
 */
package ru.pelraro.filemanager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * The photos (and, where allowed, videos) of the device's media store, newest first, and the
 * folders (buckets) they are in.
 */
public class MediaStoreGallery {

    /**
     * These are plain strings, and each must also appear in PROJECTION, because MediaThumbnail and
     * loadFolders look columns up with getColumnIndexOrThrow, which throws
     * IllegalArgumentException for a name the cursor lacks.
     */
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_BUCKET_NAME = "bucket_display_name";
    private static final String COLUMN_DATE_TAKEN = "datetaken";
    private static final String COLUMN_ORIENTATION = "orientation";
    private static final String COLUMN_DURATION = "duration";

    /**
     * This holds every column MediaThumbnail reads, plus the bucket name loadFolders needs;
     * dropping one makes the matching getColumnIndexOrThrow call throw.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_NAME,
            COLUMN_DATE_TAKEN,
            COLUMN_ORIENTATION,
            COLUMN_DURATION
    };

    /**
     * A folder of media: its bucket id and name, how many items it holds and its newest item.
     */
    public static class Folder {
        private final String bucketId;
        private final String name;
        private final Thumbnail cover;
        /**
         * Starts at zero and is raised only by loadFolders, once per row of the bucket; there is
         * no setter, so the count stays as it was when the list was returned.
         */
        private int count;

        Folder(String bucketId, String name, Thumbnail cover) {
            this.bucketId = bucketId;
            this.name = name;
            this.cover = cover;
        }

        public String getBucketId() {
            return bucketId;
        }

        public String getName() {
            return name;
        }

        public Thumbnail getCover() {
            return cover;
        }

        public int getCount() {
            return count;
        }
    }

    private final ContentResolver resolver;
    /**
     * When false, query asks for images only, so videos appear in neither list.
     */
    private final boolean videosAllowed;

    public MediaStoreGallery(ContentResolver resolver, boolean videosAllowed) {
        this.resolver = resolver;
        this.videosAllowed = videosAllowed;
    }

    /**
     * The media of one bucket, or of all of them when bucketId is null.
     */
    public List<Thumbnail> loadMedia(@Nullable String bucketId) {
        // An empty list, never null, is returned when the resolver yields no cursor.
        List<Thumbnail> result = new ArrayList<>();
        Cursor cursor = query(bucketId);
        if (cursor == null) {
            return result;
        }
        try {
            // Each row becomes one MediaThumbnail in cursor order, so the list runs newest added
            // first.
            while (cursor.moveToNext()) {
                result.add(new MediaThumbnail(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The folders in the order of their newest items.
     */
    public List<Folder> loadFolders() {
        // A LinkedHashMap keeps buckets in the order they are first met. Because rows come newest
        // added first, folders end up ordered by their newest item: rows A, B, A give folder A
        // with count 2, then folder B with count 1.
        Map<String, Folder> folders = new LinkedHashMap<>();
        Cursor cursor = query(null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            // The indexes are looked up once, before the loop; either call throws
            // IllegalArgumentException if the cursor lacks the column.
            int bucketIdIndex = cursor.getColumnIndexOrThrow(COLUMN_BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndexOrThrow(COLUMN_BUCKET_NAME);
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(bucketIdIndex);
                // A row with no bucket id is left out of every folder and every count.
                if (bucketId == null) {
                    continue;
                }
                Folder folder = folders.get(bucketId);
                if (folder == null) {
                    // Only a bucket's first row builds its Folder, so the name and cover come from
                    // its most recently added item; later rows only raise the count.
                    folder = new Folder(bucketId, cursor.getString(bucketNameIndex), new MediaThumbnail(cursor));
                    folders.put(bucketId, folder);
                }
                folder.count++;
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    @Nullable
    private Cursor query(@Nullable String bucketId) {
        // For images only and no bucket this builds "media_type IN (?)" with one argument. With
        // videos and a bucket it builds "media_type IN (?, ?) AND bucket_id = ?" with three
        // arguments. Every value goes in as a selection argument, so the placeholders and args
        // must stay in step.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE).append(" IN (?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (videosAllowed) {
            selection.append(", ?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        selection.append(")");
        if (bucketId != null) {
            selection.append(" AND ").append(COLUMN_BUCKET_ID).append(" = ?");
            args.add(bucketId);
        }
        // The external files collection holds every media type, hence the media_type filter. Both
        // loaders rely on the DATE_ADDED descending sort. A null result from the resolver reaches
        // the callers, which treat it as no media.
        return resolver.query(MediaStore.Files.getContentUri("external"), PROJECTION, selection.toString(),
                args.toArray(new String[0]), MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    /**
     * One row of the media store.
     */
    private static class MediaThumbnail implements Thumbnail {
        private final long id;
        private final String path;
        private final boolean video;
        private final String title;
        private final long size;
        private final long dateAdded;
        private final long dateTaken;
        private final int width;
        private final int height;
        private final int orientation;
        private final long duration;

        /**
         * Reads the row the cursor currently sits on, so the cursor must be positioned on a row
         * when this is called.
         */
        MediaThumbnail(Cursor cursor) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            // Any media type other than video counts as a still picture.
            video = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                    == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
            dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE_TAKEN));
            width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
            height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
            orientation = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ORIENTATION));
            duration = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DURATION));
        }

        @Override
        public long getId() {
            return id;
        }

        @Nullable
        @Override
        public String getTitle() {
            return title;
        }

        @Nullable
        @Override
        public Point getThumbnailSize() {
            // A width of 4000 and height of 3000 give Point(4000, 3000); a zero or negative side
            // gives null rather than an empty point.
            return width > 0 && height > 0 ? new Point(width, height) : null;
        }

        @Nullable
        @Override
        public PlaybackData getPlaybackData() {
            // Only video rows get playback data, and the returned object reports the duration
            // captured at construction.
            if (!video) {
                return null;
            }
            return new PlaybackData() {
                @Override
                public long getDuration() {
                    return duration;
                }
            };
        }

        @Override
        public int getOrientation() {
            return orientation;
        }

        @Override
        public long getDateTaken() {
            return dateTaken;
        }

        @Override
        public long getDateAdded() {
            return dateAdded;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public Uri getSource() {
            // This is a file uri built from the raw DATA path; AsyncThumbnailLoaderImpl opens it
            // through the content resolver.
            return Uri.fromFile(new File(path));
        }

        @Override
        public String getContentUri() {
            // The id is appended to the videos or images collection uri according to the row's
            // type; for example, id 17 on an image gives the images collection uri ending in /17.
            Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(base, id).toString();
        }
    }
}
