/*
 * When run, calls the external provider banner binder's static runPostedAction with the binder
 * captured at construction.
 */
package ru.pelraro.ads.ui.folder;

public final class ExternalProviderBannerRunnable implements Runnable {
    public final ExternalProviderBannerBinder binder;

    public ExternalProviderBannerRunnable(ExternalProviderBannerBinder externalProviderBannerBinder) {
        this.binder = externalProviderBannerBinder;
    }

    @Override
    public final void run() {
        ExternalProviderBannerBinder.runPostedAction(this.binder);
    }
}
