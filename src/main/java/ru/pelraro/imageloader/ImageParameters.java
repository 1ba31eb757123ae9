package ru.pelraro.imageloader;

import android.text.TextUtils;

import java.util.Objects;

/**
 * What one image request asks for: the URL, the requested size, and for avatars the account the
 * request is made for and the email the avatar belongs to. Equal parameters name the same image.
 */
public class ImageParameters {

    private final String url;
    private final String account;
    private final String email;
    private final int width;
    private final int height;

    public ImageParameters(String url) {
        this(url, null, null, 0, 0);
    }

    public ImageParameters(String url, String account, String email, int width, int height) {
        this.url = url;
        this.account = account;
        this.email = email;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The name of the file an image is cached under: the hash of its URL in hex, so the same URL
     * always maps to the same file.
     */
    public String getFileName() {
        return TextUtils.isEmpty(url) ? "empty" : Integer.toHexString(url.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageParameters that = (ImageParameters) o;
        return width == that.width && height == that.height && Objects.equals(url, that.url)
                && Objects.equals(account, that.account) && Objects.equals(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, account, email, width, height);
    }

    /**
     * The URL alone, so the parameters can stand for the URL they load.
     */
    @Override
    public String toString() {
        return url;
    }
}
