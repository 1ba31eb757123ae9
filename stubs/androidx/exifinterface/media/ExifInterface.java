// Stand-in for androidx.exifinterface:exifinterface (not served by Maven Central): the members Glide's
// ExifInterfaceImageHeaderParser calls to read an image's orientation, handed on to the framework's
// android.media.ExifInterface, which reads the same tags from a stream.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
