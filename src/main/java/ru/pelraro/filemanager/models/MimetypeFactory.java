/*
 * Maps file extensions to mime types through a fixed table filled once in a static block, and
 * answers kind questions by testing the type's prefix. Every lookup lowercases the extension with
 * Locale.ROOT first. A null or unknown extension gives a null type, and every kind check then
 * answers false. Only the two-argument isImage falls back to the platform's MimeTypeMap for
 * extensions the table lacks.
 */
package ru.pelraro.filemanager.models;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mime types of files by their extension (without the dot, any case), and the kinds the file
 * browser and the attachment views tell apart: images, video, audio, and what can be previewed.
 */
public class MimetypeFactory {

    /**
     * Keys are lowercase extensions without a dot, and several can share one type; jpg, jpeg and
     * jpe all map to image/jpeg.
     */
    private static final Map<String, String> MIMETYPES = new HashMap<>();

    static {
        // Each call lists one type followed by its extensions; an extension listed twice would
        // keep whichever type was put last.
        put("image/jpeg", "jpg", "jpeg", "jpe");
        put("image/png", "png");
        put("image/gif", "gif");
        put("image/bmp", "bmp");
        put("image/webp", "webp");
        put("image/heic", "heic");
        put("image/heif", "heif");
        put("image/tiff", "tif", "tiff");
        put("image/svg+xml", "svg");
        put("image/x-icon", "ico");
        put("image/vnd.adobe.photoshop", "psd");
        put("image/x-coreldraw", "cdr");
        put("video/mp4", "mp4", "m4v");
        put("video/3gpp", "3gp");
        put("video/3gpp2", "3g2");
        put("video/webm", "webm");
        put("video/x-matroska", "mkv");
        put("video/quicktime", "mov");
        put("video/x-msvideo", "avi");
        put("video/x-ms-wmv", "wmv");
        put("video/x-flv", "flv");
        put("video/mpeg", "mpeg", "mpg");
        put("audio/mpeg", "mp3");
        put("audio/mp4", "m4a");
        put("audio/aac", "aac");
        put("audio/ogg", "ogg", "oga");
        put("audio/x-wav", "wav");
        put("audio/flac", "flac");
        put("audio/amr", "amr");
        put("audio/midi", "mid", "midi");
        put("audio/x-ms-wma", "wma");
        put("application/pdf", "pdf");
        put("text/plain", "txt");
        put("text/html", "htm", "html");
        put("text/csv", "csv");
        put("application/rtf", "rtf");
        put("application/msword", "doc");
        put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        put("application/vnd.ms-excel", "xls");
        put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        put("application/vnd.ms-powerpoint", "ppt", "pps");
        put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        put("application/vnd.oasis.opendocument.text", "odt");
        put("application/vnd.oasis.opendocument.spreadsheet", "ods");
        put("application/vnd.oasis.opendocument.presentation", "odp");
        put("application/zip", "zip");
        put("application/x-rar-compressed", "rar");
        put("application/x-7z-compressed", "7z");
        put("application/vnd.android.package-archive", "apk");
    }

    private MimetypeFactory() {
    }

    /**
     * HashMap.put replaces any earlier entry, so a later call wins for a repeated extension.
     */
    private static void put(String mimetype, String... extensions) {
        for (String extension : extensions) {
            MIMETYPES.put(extension, mimetype);
        }
    }

    /**
     * The mime type of the extension, or null for an unknown one.
     */
    public static String getMimetype(String extension) {
        if (extension == null) {
            return null;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so JPG and Jpg both
        // find jpg. A leading dot is not stripped, so ".jpg" gives null.
        return MIMETYPES.get(extension.toLowerCase(Locale.ROOT));
    }

    public static boolean isImage(String extension) {
        return hasType(getMimetype(extension), "image/");
    }

    /**
     * Like {@link #isImage(String)}, and for extensions the table does not know asks the system's
     * mime type map.
     */
    public static boolean isImage(String extension, Context context) {
        String mimetype = getMimetype(extension);
        if (mimetype == null && extension != null) {
            // The platform map is consulted only when the table has no entry for the extension.
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        return hasType(mimetype, "image/");
    }

    public static boolean isVideo(String extension) {
        return hasType(getMimetype(extension), "video/");
    }

    public static boolean isAudio(String extension) {
        return hasType(getMimetype(extension), "audio/");
    }

    /**
     * Images, PDF, text and office documents can be shown in a preview.
     */
    public static boolean isPreviewable(String extension) {
        String mimetype = getMimetype(extension);
        // Prefix tests let whole families count. For example, docx matches the officedocument
        // prefix, csv is text, and xls matches application/vnd.ms-, so all three are previewable;
        // zip, apk and mp4 are not.
        return hasType(mimetype, "image/") || hasType(mimetype, "text/")
                || "application/pdf".equals(mimetype) || "application/rtf".equals(mimetype)
                || hasType(mimetype, "application/msword") || hasType(mimetype, "application/vnd.ms-")
                || hasType(mimetype, "application/vnd.openxmlformats-officedocument.")
                || hasType(mimetype, "application/vnd.oasis.opendocument.");
    }

    private static boolean hasType(String mimetype, String prefix) {
        // This prefix test tolerates null, so an unknown extension's null type can be passed
        // straight in.
        return mimetype != null && mimetype.startsWith(prefix);
    }
}
