/*
 * Holds the ad type enum and MailListSize, an immutable serializable width and height pair with
 * value equality. The constructor is private, so instances come from from() or from the shared
 * zeros() constant.
 */
package ru.pelraro.logic.content.ad;

import java.io.Serializable;
import java.util.Objects;

public interface Advertising {

    enum Type {
        BANNERS, INTERSTITIAL, PARALLAX
    }

    final class MailListSize implements Serializable {
        private static final long serialVersionUID = -1001098633598391519L;
        /**
         * Shared 0x0 instance. from(0, 0) builds a new object that is equal to it but not the same
         * reference, so compare sizes with equals.
         */
        private static final MailListSize ZEROS = new MailListSize(0, 0);
        private final int mWidth;
        private final int mHeight;

        private MailListSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public static MailListSize from(int width, int height) {
            return new MailListSize(width, height);
        }

        public static MailListSize zeros() {
            return ZEROS;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MailListSize that = (MailListSize) o;
            // Width and height alone decide equality, and hashCode hashes the same two fields so
            // that equal sizes hash alike.
            return Objects.equals(mWidth, that.mWidth) &&
                    Objects.equals(mHeight, that.mHeight);
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mWidth, mHeight);
        }
    }
}
