/*
 * Reports two cache sizes for the app: the image cache size from ImageLoaderRepository, found
 * through Locator, and the mail cache size from the application's data manager.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.CacheSizeInfo;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public class CacheSizeInfoImpl implements CacheSizeInfo {
    private final MailApplication application;

    public CacheSizeInfoImpl(Context context) {
        // The context's application must be a MailApplication, or this cast throws
        // ClassCastException.
        application = (MailApplication) context.getApplicationContext();
    }

    public static CacheSizeInfo create(Context applicationContext) {
        return new CacheSizeInfoImpl(applicationContext);
    }

    @Override
    public long getImageCacheSize() {
        return Locator.from(application).locate(ImageLoaderRepository.class)
                .getCacheSize();
    }

    @Override
    public int getMailCacheSize() {
        return application.getDataManager().getMailCache().sizeAll();
    }
}
