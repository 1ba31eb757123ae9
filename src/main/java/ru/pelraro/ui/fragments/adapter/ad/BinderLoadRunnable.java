/*
 * Runnable that, when executed, calls ExternalProviderBannerBinder.invokeTimeout on the binder
 * captured at construction.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public final class BinderLoadRunnable implements Runnable {

    public final ExternalProviderBannerBinder binder;

    public BinderLoadRunnable(ExternalProviderBannerBinder externalProviderBannerBinder) {
        this.binder = externalProviderBannerBinder;
    }

    @Override
    public final void run() {
        ExternalProviderBannerBinder.invokeTimeout(this.binder);
    }
}
