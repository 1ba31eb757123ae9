/*
 * Specializes the cursor attachment handler for content URIs from a fixed set of gallery provider
 * authorities. canHandle needs data, an authority equal to one of the five enum entries, and the
 * content scheme. buildEntry turns the current cursor row into a remote attachment entry holding
 * size, file name and the URI string.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;

public class SelectAttachHandlerCursorPicasa extends SelectAttachmentHandlerCursor {

    protected SelectAttachHandlerCursorPicasa(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    /**
     * The match is exact, so a URI with a null authority never matches.
     */
    public static boolean hasPicasaAuthority(Uri uri) {
        for (PicasaAuthorityProvider p : PicasaAuthorityProvider.values()) {
            if (p.getAuthority().equals(uri.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean canHandle(Intent intent) {
        // The null check must come first, because hasPicasaAuthority reads the authority of the
        // data without checking it.
        return intent.getData() != null && hasPicasaAuthority(intent.getData()) && "content".equals(intent.getScheme());
    }

    @Override
    protected MailAttacheEntryRemote buildEntry(Uri selectedImage, @NotNull Cursor cursor) {
        long size = CursorUtils.getSize(cursor);
        String filename = CursorUtils.getFileName(selectedImage, cursor);
        // The mime type is read from the current row, so the cursor must already be positioned on
        // the selected item.
        final String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        // JPEG names containing "upload_-" get an extension, e.g. "upload_-42" becomes
        // "upload_-42.jpeg".
        if ("image/jpeg".equals(mimeType) && filename.contains("upload_-")) {
            filename += ".jpeg";
        }
        // A null URI is stored as an empty string.
        String fileUri = selectedImage == null ? "" : selectedImage.toString();
        return new MailAttacheEntryRemote(size, filename, fileUri);
    }


    /**
     * Adding an entry here widens hasPicasaAuthority, and with it canHandle.
     */
    enum PicasaAuthorityProvider {

        AUTHORITY_V1("com.sec.android.gallery3d.provider"),
        AUTHORITY_V2("com.android.gallery3d.provider"),
        AUTHORITY_V3("com.google.android.gallery3d.provider"),
        AUTHORITY_V4("com.android.sec.gallery3d"),
        AUTHORITY_V5("com.sec.android.gallery3d");

        String authority;

        PicasaAuthorityProvider(String authority) {
            this.authority = authority;
        }

        String getAuthority() {
            return authority;
        }

    }
}
