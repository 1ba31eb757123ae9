/*
 * For each content, walks every banner and every provider and writes the chosen portrait and
 * landscape images into the provider. This happens for every content, including contents that are
 * later dropped. closest compares aspect ratios and skips images whose width or height is not
 * positive. The result is a new list in input order.
 */
package ru.pelraro.logic.content.ad.impl.filter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.CollectionFilter;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * Picks, for every provider with parallax images, the image whose proportions come closest to the
 * mail list in portrait (width x height) and in landscape (height x width). With
 * dropWithoutImages a content none of whose providers has a parallax image for the list is left
 * out; otherwise every content is kept.
 */
public class ParallaxImagesFilter implements CollectionFilter<BannersContent> {

    private final Advertising.MailListSize size;
    private final boolean dropWithoutImages;

    public ParallaxImagesFilter(Advertising.MailListSize size, boolean dropWithoutImages) {
        this.size = size;
        this.dropWithoutImages = dropWithoutImages;
    }

    @Override
    public Collection<BannersContent> filter(Collection<BannersContent> items) {
        List<BannersContent> result = new ArrayList<>();
        for (BannersContent content : items) {
            boolean hasImage = false;
            for (AdvertisingBanner banner : content.getBanners()) {
                for (AdsProvider provider : banner.getAdsProviders()) {
                    // The portrait target ratio is width/height and the landscape one swaps them.
                    // For a 400x800 list the targets are 0.5 and 2.0. With images 300x600 (0.5)
                    // and 1200x600 (2.0), portrait picks the first and landscape the second.
                    AdsParallaxImage portrait = closest(provider.getParallaxImages(), size.getWidth(), size.getHeight());
                    AdsParallaxImage landscape = closest(provider.getParallaxImages(), size.getHeight(), size.getWidth());
                    // Both picks are stored even when null, which replaces any image chosen by an
                    // earlier run.
                    provider.setCurrentParallaxPortraitImage(portrait);
                    provider.setCurrentParallaxLandscapeImage(landscape);
                    // One provider with any image is enough to keep the whole content.
                    hasImage |= portrait != null || landscape != null;
                }
            }
            if (hasImage || !dropWithoutImages) {
                result.add(content);
            }
        }
        return result;
    }

    @Nullable
    private static AdsParallaxImage closest(List<AdsParallaxImage> images, int width, int height) {
        // A list size with a non-positive side gives null for both orientations, so with
        // dropWithoutImages every content is dropped.
        if (width <= 0 || height <= 0) {
            return null;
        }
        float ratio = (float) width / height;
        AdsParallaxImage best = null;
        // The comparison below is strict, so on equal differences the earliest image in the list
        // wins.
        float bestDiff = Float.MAX_VALUE;
        for (AdsParallaxImage image : images) {
            // Images with a non-positive side would divide by zero or give a meaningless ratio, so
            // they are never chosen.
            if (image.getWidth() <= 0 || image.getHeight() <= 0) {
                continue;
            }
            float diff = Math.abs((float) image.getWidth() / image.getHeight() - ratio);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = image;
            }
        }
        return best;
    }
}
