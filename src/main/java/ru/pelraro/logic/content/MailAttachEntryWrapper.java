/*
 * Presents another attachment entry as a downscaled JPEG. Most getters, and setId, forward to the
 * wrapped entry, while the reported sizes are the scaled size given at construction. Reading the
 * stream decodes the original at the scale factor, re-encodes it as JPEG, then opens the original
 * again to copy its EXIF data into the result. Parceling stores the base-class state followed by
 * the wrapped entry, and CREATOR restores both in that order.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class MailAttachEntryWrapper extends MailAttacheEntry {
    public static final Parcelable.Creator<MailAttachEntryWrapper> CREATOR = new Parcelable.Creator<MailAttachEntryWrapper>() {
        @Override
        public MailAttachEntryWrapper createFromParcel(Parcel in) {
            return new MailAttachEntryWrapper(in);
        }

        @Override
        public MailAttachEntryWrapper[] newArray(int size) {
            return new MailAttachEntryWrapper[size];
        }
    };
    private static final long serialVersionUID = -2875555723700779610L;
    /**
     * This is the entry being scaled. Id, name, path, URI, type and content type all come from it,
     * while sizes come from the scaled size kept in the base class.
     */
    private final MailAttacheEntry mWrapped;

    /**
     * Reads in the same order writeToParcel writes: base fields first, then the wrapped entry as a
     * nested Parcelable. Changing one order without the other misreads the parcel.
     */
    private MailAttachEntryWrapper(Parcel in) {
        super(in);
        mWrapped = in.readParcelable(MailAttacheEntry.class.getClassLoader());
    }

    /**
     * Copies the delegate's size, name, path and URI into the base class together with scaledSize
     * and scaleFactor, so base-class code sees the scaled figures too.
     */
    public MailAttachEntryWrapper(MailAttacheEntry delegate, int scaleFactor, long scaledSize) {
        super(delegate.getFileSizeInBytes(), delegate.getFullName(),
                delegate.getFilePath(), delegate.getUri(), scaledSize, scaleFactor);
        mWrapped = delegate;
    }

    @Override
    public Uri buildUri(AttachUriBuilder.AttachUriVisitor visitor) throws UnsupportedEncodingException {
        // The URI is built from the wrapped entry, so it addresses the original attachment, not
        // the scaled bytes.
        return mWrapped.buildUri(visitor);
    }

    /**
     * Returns the EXIF data as an editable output set. JPEG metadata yields its EXIF block and
     * TIFF metadata is used directly; any other format, absent EXIF or a read error yields null.
     * The stream is read here but not closed.
     */
    private TiffOutputSet readExifOutputSet(InputStream inputStream) throws
            IOException {
        IImageMetadata metadata = null;
        TiffImageMetadata exifMetadata = null;
        TiffOutputSet outputSet = null;
        try {
            metadata = Sanselan.getMetadata(inputStream, mWrapped.getDisplayName());

            if (metadata != null) {
                if (metadata instanceof JpegImageMetadata) {
                    exifMetadata = ((JpegImageMetadata) metadata).getExif();
                } else if (metadata instanceof TiffImageMetadata) {
                    exifMetadata = (TiffImageMetadata) metadata;
                }

                if (null != exifMetadata) {
                    outputSet = exifMetadata.getOutputSet();
                }
            }
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (ImageWriteException e) {
            e.printStackTrace();
        }
        return outputSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is handed entirely to the wrapped entry's equals, called with the same
        // argument.
        return mWrapped.equals(o);
    }

    @Override
    public String getCid() {
        return mWrapped.getCid();
    }

    @Override
    public long getContentLength() {
        // Reports the scaled size rather than the original's, like getFileSizeInBytes.
        return getScaledSize();
    }

    @Override
    public String getContentType() {
        return mWrapped.getContentType();
    }

    @Override
    public String getFilePath() {
        return mWrapped.getFilePath();
    }

    @Override
    public long getFileSizeInBytes() {
        return getScaledSize();
    }

    @Override
    public String getFullName() {
        return mWrapped.getFullName();
    }

    @Override
    public String getId() {
        return mWrapped.getId();
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) throws IOException {
        // Decodes, compresses and copies EXIF entirely in memory. inSampleSize is the scale
        // factor: with 4, BitmapFactory returns a bitmap a quarter as wide and a quarter as high,
        // a sixteenth of the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = getScaleFactor();
        // A null result from decodeStream is reported as an IOException.
        InputStream in = mWrapped.getInputStreamBlocking(context);
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(in, new Rect(), options);
        } finally {
            // The source stream is closed even when decoding throws.
            in.close();
        }
        if (bmp == null) {
            throw new IOException("Cannot decode bitmap");
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 100 whatever the source format was. The bitmap is then
        // recycled, since only the encoded bytes are needed from here on.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        bmp.recycle();
        // copy the original EXIF data into the scaled JPEG, if there is any
        InputStream exifIn = mWrapped.getInputStreamBlocking(context);
        // A fresh stream is needed because the first one was consumed and closed by decoding.
        TiffOutputSet outputSet;
        try {
            outputSet = readExifOutputSet(exifIn);
        } finally {
            exifIn.close();
        }
        if (outputSet != null) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                // Rewrites the EXIF segment of the new JPEG without re-encoding its image data. If
                // this fails, the exception is printed and execution falls through to return the
                // JPEG without EXIF.
                new ExifRewriter().updateExifMetadataLossless(new ByteArrayInputStream(os.toByteArray()), result, outputSet);
                return new ByteArrayInputStream(result.toByteArray());
            } catch (ImageReadException e) {
                e.printStackTrace();
            } catch (ImageWriteException e) {
                e.printStackTrace();
            }
        }
        // Reached when the original had no readable EXIF data or the rewrite failed.
        return new ByteArrayInputStream(os.toByteArray());
    }

    @Override
    public SourceType getSourceType() {
        return mWrapped.getSourceType();
    }

    @Override
    public String getType() {
        return mWrapped.getType();
    }

    @Override
    public String getUri() {
        return mWrapped.getUri();
    }

    public MailAttacheEntry getWrappedEntry() {
        return mWrapped;
    }

    @Override
    public boolean hasThumbnail() {
        return mWrapped.hasThumbnail();
    }

    @Override
    public int hashCode() {
        return mWrapped.hashCode();
    }

    @Override
    public boolean isLocal() {
        return mWrapped.isLocal();
    }

    @Override
    public void setId(String id) {
        mWrapped.setId(id);
    }

    @Override
    public String toString() {
        return mWrapped.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the wrapped entry after the base fields, matching the read order of the Parcel
        // constructor.
        dest.writeParcelable(mWrapped, flags);
    }
}
