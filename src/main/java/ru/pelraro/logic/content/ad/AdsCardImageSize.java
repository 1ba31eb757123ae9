/*
 * Maps three card image sizes to the matching URL on an AdsCardImage. Each size also carries a
 * nominal pixel size of 600, 300 or 150, each half the one before.
 */
package ru.pelraro.logic.content.ad;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdsCardImage;

public enum AdsCardImageSize {

    LARGE(600) {
        @Override
        public String getImageUrl(@NonNull AdsCardImage image) {
            return image.getImageLargeSize();
        }
    },
    MEDIUM(300) {
        @Override
        public String getImageUrl(@NonNull AdsCardImage image) {
            return image.getImageMediumSize();
        }
    },
    SMALL(150) {
        @Override
        public String getImageUrl(@NonNull AdsCardImage image) {
            return image.getImageSmallSize();
        }
    };

    private final int mPixelSize;

    AdsCardImageSize(int pixelSize) {
        mPixelSize = pixelSize;
    }

    /**
     * Each constant implements this with its own getter, and the image passed in must be non-null.
     */
    public abstract String getImageUrl(@NonNull AdsCardImage image);

    public int getPixelSize() {
        return mPixelSize;
    }
}
