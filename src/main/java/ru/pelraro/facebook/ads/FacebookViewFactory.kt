package ru.pelraro.facebook.ads

/**
 * Builds the views of Facebook native banners; given by the Facebook ads feature when it is
 * present in the build.
 */
interface FacebookViewFactory
