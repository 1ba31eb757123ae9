package ru.pelraro.imageloader.models;

import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

/**
 * What Glide is given to load an image through one of the app's downloaders: the parameters of
 * the image and the downloader that fetches it. Models of equal parameters and the same kind of
 * downloader share their cache entries.
 */
public class GlideModel {

    private final ImageParameters parameters;
    private final ImageDownloader downloader;

    public GlideModel(ImageParameters parameters, ImageDownloader downloader) {
        this.parameters = parameters;
        this.downloader = downloader;
    }

    public ImageParameters getParameters() {
        return parameters;
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GlideModel that = (GlideModel) o;
        return Objects.equals(parameters, that.parameters) && downloader.getClass() == that.downloader.getClass();
    }

    @Override
    public int hashCode() {
        return Objects.hash(parameters, downloader.getClass());
    }

    @Override
    public String toString() {
        return "GlideModel{" + parameters + ", " + downloader.getClass().getSimpleName() + "}";
    }
}
