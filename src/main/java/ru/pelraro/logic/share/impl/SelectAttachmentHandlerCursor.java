/*
 * Claims intents with a content data URI, queries the provider for that one row, and builds a
 * single remote attachment entry from it with CursorUtils.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Attaches the single content item an intent points to with its data URI (a pick from a
 * gallery or a file chooser), named and sized from its provider's cursor.
 */
public class SelectAttachmentHandlerCursor extends BaseIntentHandler {

    protected SelectAttachmentHandlerCursor(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    protected boolean canHandle(Intent intent) {
        // Only the content scheme is taken, because the item is read through the content resolver;
        // file and other URIs are left unclaimed.
        return intent.getData() != null && "content".equals(intent.getScheme());
    }

    @Override
    void handle() {
        Uri uri = getIntent().getData();
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor, or one with no rows, leaves the
        // list empty, and that empty list is still set.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                entries.add(buildEntry(uri, cursor));
            }
        }
        parametersBuilder.setAttachments(entries);
    }

    /**
     * Size is 0 when the provider gives none. The name falls back from the display name to the
     * data path to the URI's last segment.
     */
    protected MailAttacheEntryRemote buildEntry(Uri selectedImage, @NotNull Cursor cursor) {
        long size = CursorUtils.getSize(cursor);
        String filename = CursorUtils.getFileName(selectedImage, cursor);
        return new MailAttacheEntryRemote(size, filename, selectedImage.toString());
    }
}
