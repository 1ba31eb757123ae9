/*
 * Resolves a mime type in up to two lookups, then sorts it by tests whose order decides the
 * result: media prefixes first, then archive substrings, then text or previewable, otherwise
 * OTHER.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.content.FileType;

/**
 * The FileType of an attachment from its extension (without the dot, any case): by its mime type,
 * from the app's table or else the system's.
 */
public class AttachMimetypeFactory {

    public FileType getFileType(String extension, Context context) {
        String mimetype = MimetypeFactory.getMimetype(extension);
        // The system table is asked only when the app's table has no answer and an extension
        // exists; it is given the extension lowercased under Locale.ROOT.
        if (mimetype == null && extension != null) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        if (mimetype == null) {
            return FileType.OTHER;
        }
        if (mimetype.startsWith("image/")) {
            return FileType.IMAGE;
        }
        if (mimetype.startsWith("video/")) {
            return FileType.VIDEO;
        }
        if (mimetype.startsWith("audio/")) {
            return FileType.AUDIO;
        }
        // These are substring tests anywhere in the type, so "application/x-7z-compressed" is an
        // archive too.
        if (mimetype.contains("zip") || mimetype.contains("rar") || mimetype.contains("7z")) {
            return FileType.ARCHIVE;
        }
        // A previewable extension counts as a document even when its mime type is not text.
        if (mimetype.startsWith("text/") || MimetypeFactory.isPreviewable(extension)) {
            return FileType.DOCUMENT;
        }
        return FileType.OTHER;
    }
}
