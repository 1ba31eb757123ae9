package ru.pelraro.utils.resize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Scaling, rotating and saving of images (avatars, image attachments).
 */
@LogConfig(logTag = "ImageResizeUtils")
public class ImageResizeUtils {

    private static final Log LOG = Log.getLog(ImageResizeUtils.class);

    /**
     * Below this many pixels on the shorter side an image is too small for an avatar.
     */
    public static final int MIN_IMAGE_SIZE = 100;
    private static final int JPEG_QUALITY = 90;
    private static final String RESIZED_DIR = "resized_images";

    public enum Status {
        COMPRESSED,
        NO_NEED_COMPRESS,
        IMAGE_SIZE_TOO_SMALL,
        CANT_OPEN_SOURCE_FILE
    }

    private ImageResizeUtils() {
    }

    /**
     * The clockwise rotation, in degrees, that an EXIF orientation asks for.
     */
    public static int orientationToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The EXIF orientation of the image file; "normal" when the file has none or cannot be read.
     */
    public static int getImageOrientation(@Nullable String filePath) {
        if (filePath == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            return new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            LOG.w("Cannot read orientation of " + filePath, e);
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * The largest power of two by which the size can be divided and still be at least the
     * required size.
     */
    public static int calculateInSampleSize(int size, int requiredSize) {
        int sampleSize = 1;
        if (requiredSize <= 0) {
            return sampleSize;
        }
        while (size / (sampleSize * 2) >= requiredSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Turns an image of width by height by the angle around its centre and fits it, whole and
     * centred, into the view.
     */
    public static Matrix getRotatedImageMatrix(int width, int height, int viewWidth, int viewHeight, int angle) {
        Matrix matrix = new Matrix();
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return matrix;
        }
        matrix.postRotate(angle, width / 2f, height / 2f);
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        float scale = Math.min(viewWidth / bounds.width(), viewHeight / bounds.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bounds.width() * scale) / 2f, (viewHeight - bounds.height() * scale) / 2f);
        return matrix;
    }

    /**
     * Writes the bitmap as JPEG into the app's cache, first shrunk by the sample size, turned by
     * the rotation (degrees) and scaled down to at most maxSize on its longer side.
     *
     * @return the path of the file written
     */
    public static String saveBitmap(Bitmap bitmap, Context context, int maxSize, int rotation, int sampleSize) throws IOException {
        Matrix matrix = new Matrix();
        float scale = 1f / Math.max(1, sampleSize);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longer * scale > maxSize) {
            scale = (float) maxSize / longer;
        }
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dir = new File(context.getCacheDir(), RESIZED_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = File.createTempFile("image", ".jpg", dir);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Cannot compress image into " + file);
            }
        } finally {
            out.close();
            if (result != bitmap) {
                result.recycle();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Brings an image down to a required size: one that is larger is decoded smaller, turned
     * upright and saved to a file of its own.
     */
    public static class Resizer {

        private final InputStreamWrapper source;
        @Nullable
        private String scaledFilePath;

        public Resizer(InputStreamWrapper source) {
            this.source = source;
        }

        public Status resize(Context context, int requiredSize) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            if (!decode(context, bounds)) {
                return Status.CANT_OPEN_SOURCE_FILE;
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return Status.CANT_OPEN_SOURCE_FILE;
            }
            if (Math.min(bounds.outWidth, bounds.outHeight) < MIN_IMAGE_SIZE) {
                return Status.IMAGE_SIZE_TOO_SMALL;
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            if (longer <= requiredSize) {
                return Status.NO_NEED_COMPRESS;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(longer, requiredSize);
            Bitmap bitmap = decodeBitmap(context, options);
            if (bitmap == null) {
                return Status.CANT_OPEN_SOURCE_FILE;
            }
            try {
                int rotation = orientationToDegrees(getImageOrientation(source.getFilePath()));
                scaledFilePath = saveBitmap(bitmap, context, requiredSize, rotation, 1);
                return Status.COMPRESSED;
            } catch (IOException e) {
                LOG.e("Cannot save resized image", e);
                return Status.CANT_OPEN_SOURCE_FILE;
            } finally {
                bitmap.recycle();
            }
        }

        @Nullable
        public String getScaledFilePath() {
            return scaledFilePath;
        }

        private boolean decode(Context context, BitmapFactory.Options options) {
            try (InputStream stream = source.openInputStream(context)) {
                BitmapFactory.decodeStream(stream, null, options);
                return true;
            } catch (FileNotFoundException e) {
                LOG.w("Cannot open image", e);
                return false;
            } catch (IOException e) {
                LOG.w("Cannot read image", e);
                return false;
            }
        }

        @Nullable
        private Bitmap decodeBitmap(Context context, BitmapFactory.Options options) {
            try (InputStream stream = source.openInputStream(context)) {
                return BitmapFactory.decodeStream(stream, null, options);
            } catch (IOException e) {
                LOG.w("Cannot decode image", e);
                return null;
            }
        }
    }
}
