package ru.pelraro.imageloader;

/**
 * The memory ran out while a bitmap was decoded from a file; the message tells the file, the size
 * asked for, the sample size used and how big the caches were at the time.
 */
public class DecodeBitmapFileMemoryError extends OutOfMemoryError {

    private static final long serialVersionUID = 1L;

    DecodeBitmapFileMemoryError(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * What is known where the decode failed; the cache sizes are added where they can be read.
     */
    public static class Builder {

        private final String filePath;
        private final int requestedWidth;
        private final int requestedHeight;
        private final int sampleSize;
        private final OutOfMemoryError cause;

        Builder(String filePath, int requestedWidth, int requestedHeight, int sampleSize, OutOfMemoryError cause) {
            this.filePath = filePath;
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
            this.sampleSize = sampleSize;
            this.cause = cause;
        }

        public DecodeBitmapFileMemoryError build(CacheSizeInfo cacheSizeInfo) {
            return new DecodeBitmapFileMemoryError("Out of memory decoding " + filePath
                    + " to " + requestedWidth + "x" + requestedHeight + " (sample size " + sampleSize + ")"
                    + "; image cache " + cacheSizeInfo.getImageCacheSize() + " bytes"
                    + ", mail cache " + cacheSizeInfo.getMailCacheSize() + " entries", cause);
        }
    }

    /**
     * Carries the builder of the error out of the decode, to where the cache sizes are known.
     */
    public static class HolderException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        private final transient Builder builder;

        HolderException(Builder builder) {
            super(builder.cause);
            this.builder = builder;
        }

        public Builder getBuilder() {
            return builder;
        }
    }
}
