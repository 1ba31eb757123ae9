/*
 * Builds one remote attachment entry for each URI string, in the order given, on the FILE_IO
 * executor. For each URI the content resolver is asked for the display name and size. If there is
 * no cursor, row or column, or the provider throws, the defaults are kept: the URI's last path
 * segment as the name and 0 as the size.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Turns the content URIs the user approved into attachments of a new mail: each gets the display
 * name and size its provider reports, or the URI's last segment and 0 when it reports none.
 */
public class AdaptAttachmentsCommand extends Command<List<String>, List<MailAttacheEntry>> {

    /**
     * Requests only the two columns the entry needs.
     */
    private static final String[] PROJECTION = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};

    private final ContentResolver resolver;

    public AdaptAttachmentsCommand(ContentResolver resolver, List<String> uris) {
        super(uris);
        this.resolver = resolver;
    }

    @Override
    protected List<MailAttacheEntry> onExecute(ExecutorSelector selector) {
        List<MailAttacheEntry> result = new ArrayList<>();
        // The result list is in the same order as the params, and each URI gives exactly one
        // entry.
        for (String uriString : getParams()) {
            result.add(adapt(uriString));
        }
        return result;
    }

    private MailAttacheEntry adapt(String uriString) {
        Uri uri = Uri.parse(uriString);
        String name = null;
        long size = 0;
        try (Cursor cursor = resolver.query(uri, PROJECTION, null, null, null)) {
            // Only the first row is read; a null or empty cursor keeps the defaults.
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                // getColumnIndex gives -1 for a column the provider left out, so each value is
                // read only when it is present.
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (SecurityException | IllegalArgumentException | UnsupportedOperationException e) {
            // the provider gives no metadata; the URI itself still makes the attachment
        }
        // With no metadata, a URI whose path ends in 42 gives the name 42 and size 0. A URI with
        // no path leaves the name null.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return new MailAttacheEntryRemote(size, name, uriString);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Resolver queries can block, so they run on the FILE_IO executor.
        return selector.getExecutor("FILE_IO");
    }
}
