package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images no bigger than needed: the file is read at the largest power-of-two reduction
 * that still keeps both sides at least the size asked for.
 */
public final class ImageResizer {

    private ImageResizer() {
    }

    /**
     * Null when the file cannot be decoded; running out of memory throws a HolderException whose
     * builder makes the error to report.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            throw new DecodeBitmapFileMemoryError.HolderException(
                    new DecodeBitmapFileMemoryError.Builder(filePath, reqWidth, reqHeight, options.inSampleSize, e));
        }
    }

    /**
     * For example a 4000x3000 image asked at 500x500 is read at a quarter (1000x750).
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
