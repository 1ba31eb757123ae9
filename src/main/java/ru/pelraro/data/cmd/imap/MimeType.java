/*
 * Names a MIME media type as a type and subtype pair, available only through the fixed constants
 * below because both constructors are private.
 */
package ru.pelraro.data.cmd.imap;

final class MimeType {
    public static final MimeType MULTIPART = new MimeType("multipart");

    public static final MimeType TEXT = new MimeType("text");

    public static final MimeType IMAGE = new MimeType("image");

    public static final MimeType MULTIPART_ALTERNATIVE = new MimeType("multipart", "alternative");
    public static final MimeType MULTIPART_RELATED = new MimeType("multipart", "related");

    public static final MimeType TEXT_HTML = new MimeType("text", "html");
    public static final MimeType TEXT_AMP_HTML = new MimeType("text", "x-amp-html");
    public static final MimeType TEXT_PLAIN = new MimeType("text", "plain");

    private final String type;
    private final String subtype;

    private MimeType(String type) {
        this(type, "*");
    }

    private MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public String getSubtype() {
        return subtype;
    }

    @Override
    public String toString() {
        // Joins type and subtype with a slash, so TEXT_HTML gives "text/html".
        return type + '/' + subtype;
    }
}
