package ru.pelraro.imageloader;

/**
 * Builds the URL of the avatar of an email and/or a sender name at a requested size.
 */
public interface AvatarUrlCreator {

    /**
     * Null when there is neither an email nor a name.
     */
    String createAvatarUrl(String email, String name, int size);

    /**
     * The same URL as createAvatarUrl, with the name given first.
     */
    String getAvatarUrl(String name, String email, int size);
}
