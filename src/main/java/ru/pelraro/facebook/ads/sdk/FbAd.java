package ru.pelraro.facebook.ads.sdk;

/**
 * An ad of the Facebook ads module, as its listeners get it.
 */
public interface FbAd {
}
