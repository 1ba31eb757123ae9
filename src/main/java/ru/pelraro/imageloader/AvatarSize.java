package ru.pelraro.imageloader;

/**
 * The avatar sizes the avatar server serves, in pixels.
 */
public enum AvatarSize {
    IMAGE_SIZE_32x32(32),
    IMAGE_SIZE_45x45(45),
    IMAGE_SIZE_90x90(90),
    IMAGE_SIZE_180x180(180);

    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
