package ru.pelraro.logic.content.ad.mtbanners;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * What a native ad shows: title, description, call-to-action text, rating, icon and image, and
 * the downloader its avatar is loaded with.
 */
public interface MyTargetAd {

    ImageDownloader getAvatarDownloader();

    CharSequence getCtaTitle();

    CharSequence getDescription();

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    double getRating();
}
