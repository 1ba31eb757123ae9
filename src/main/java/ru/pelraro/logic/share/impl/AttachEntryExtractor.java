/*
 * Turns one shared Uri into at most one attachment entry, appended to a list owned by the caller.
 * extract() first queries the ContentResolver for file path, display name and size. Any returned
 * cursor settles the outcome: it yields either an existing local file or a remote entry addressed
 * by the Uri. Only when the query gives no cursor or is rejected does the code fall back on the
 * scheme. File URIs become local entries, content URIs are queried again for name and size only,
 * and other schemes add nothing. Local files for which the repository's isAccountDirExists returns
 * true are not added.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AttachEntryExtractor")
public class AttachEntryExtractor {

    private static final Log LOG = Log.getLog(AttachEntryExtractor.class);

    private final Context context;
    /**
     * This list is shared with the caller. Entries are appended to it and never removed.
     */
    private final ArrayList<MailAttacheEntry> result;
    private final Uri uri;
    private final DirectoryRepository repository;

    public AttachEntryExtractor(Context context,
                                ArrayList<MailAttacheEntry> result,
                                Uri uri) {
        this.context = context;
        this.result = result;
        this.uri = uri;
        this.repository = Locator.from(context).locate(DirectoryRepository.class);
    }

    /**
     * Fallback used for content URIs when the first query gave no cursor or was rejected. It asks
     * only for display name and size. With no row, size stays 0 and the name is the last path
     * segment; for example, ".../files/42" gives the name "42".
     */
    private void addRemoteEntry(ArrayList<MailAttacheEntry> result, Uri uri) {
        String attachName = null;
        long fileSize = 0;
        Cursor cursor = null;
        try {
            final String[] projection = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE
            };

            cursor = context.getContentResolver().query(this.uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                attachName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (attachName == null) {
            attachName = this.uri.getLastPathSegment();
        }

        String uriString = (uri == null) ? "" : uri.toString();
        result.add(new MailAttacheEntryRemote(fileSize, attachName, uriString));
    }

    /**
     * Builds the File from the full URI string. If that string is not valid java.net.URI syntax,
     * it uses the path from Android's parser instead, and gives up when that path is null.
     */
    private void addLocalFileEntry(ArrayList<MailAttacheEntry> result, Uri uri) {
        File rawFile;
        try {
            rawFile = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            LOG.d(e.getMessage(), e);
            String path = uri.getPath();
            if (path == null) {
                return;
            }
            rawFile = new File(path);
        }
        // Canonicalising resolves ".." segments and symbolic links, so the account-directory check
        // sees the real path. Unresolvable or missing files add nothing.
        File file = toCanonicalFile(rawFile);
        if (file != null && file.exists() && !repository.isAccountDirExists(file.getAbsolutePath())) {
            long size = file.length();
            String displayName = file.getName();
            result.add(new MailAttacheEntryLocalFile(size, displayName, file.getAbsolutePath(), uri.toString(), null));
        }
    }

    /**
     * Returns true as soon as the provider gives any cursor, even an empty one. In that case
     * extract() skips its fallbacks and may add nothing. Returns false on a null cursor, or when
     * the provider rejects the query with one of the two caught exceptions. The cursor is closed
     * only after addEntryFromCursor has read it.
     */
    private boolean extractFromContentResolver() {
        Cursor cursor = null;
        try {
            final String[] projection = new String[]{
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE
            };

            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor == null) {
                return false;
            } else {
                addEntryFromCursor(result, uri, cursor);
                return true;
            }
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            LOG.d(e.getMessage(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads only the first row. If the DATA column has a non-null path, the result depends on that
     * path. It adds nothing if the path cannot be canonicalised or is in an account directory. It
     * adds a local entry named by the provider if the file exists, and a remote entry if it does
     * not. A missing DATA column or a null path also gives a remote entry.
     */
    private void addEntryFromCursor(ArrayList<MailAttacheEntry> result, Uri uri, Cursor cursor) {
        if (cursor.moveToFirst()) {
            int dataColIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (dataColIndex >= 0) {
                final String filePath = cursor.getString(dataColIndex);
                if (filePath != null) {
                    File file = toCanonicalFile(new File(filePath));
                    if (file != null && !repository.isAccountDirExists(file.getAbsolutePath())) {
                        if (file.exists()) {
                            result.add(createLocalFileEntry(file, CursorUtils.getDisplayName(uri, cursor)));
                        } else {
                            result.add(createRemoteEntry(cursor, uri));
                        }
                    }
                    // Returning here keeps a skipped file from falling through to the remote entry
                    // below.
                    return;
                }
            }
            result.add(createRemoteEntry(cursor, uri));
        }
    }

    /**
     * Returns null on IOException, and callers treat null as "add nothing".
     */
    private static File toCanonicalFile(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            LOG.d(e.getMessage(), e);
            return null;
        }
    }

    private static MailAttacheEntryRemote createRemoteEntry(Cursor cursor, Uri uri) {
        long fileSize = CursorUtils.getSize(cursor);
        String displayName = CursorUtils.getDisplayName(uri, cursor);
        String uriString = (uri == null) ? "" : uri.toString();
        return new MailAttacheEntryRemote(fileSize, displayName, uriString);
    }

    /**
     * The Uri is rebuilt from the file rather than taken from the shared content Uri. The size is
     * read from disk.
     */
    private MailAttacheEntry createLocalFileEntry(File f, String displayName) {
        Uri uri = Uri.fromFile(f);
        String uriString = (uri == null) ? "" : uri.toString();
        return new MailAttacheEntryLocalFile(f.length(), displayName, f.getAbsolutePath(), uriString, null);
    }

    /**
     * Each call appends again to the result list, so one call per instance gives one entry at
     * most.
     */
    public void extract() {
        if (!extractFromContentResolver()) {
            if ("file".equals(uri.getScheme())) {
                addLocalFileEntry(result, uri);
            } else if ("content".equals(uri.getScheme())) {
                addRemoteEntry(result, uri);
            }
        }
    }

}
