/*
 * When run, passes the folder banner given at construction to the banners adapter's static
 * notifyBannerUpdated, so the update can be deferred as a queued task.
 */
package ru.pelraro.ads.ui.folder;

import ru.pelraro.ads.model.data.FolderBanner;

public final class FolderBannerRunnable implements Runnable {
    public final BannersAdapter bannersAdapter;
    public final FolderBanner folderBanner;

    public FolderBannerRunnable(BannersAdapter bannersAdapter, FolderBanner folderBanner) {
        this.bannersAdapter = bannersAdapter;
        this.folderBanner = folderBanner;
    }

    @Override
    public final void run() {
        BannersAdapter.notifyBannerUpdated(this.bannersAdapter, this.folderBanner);
    }
}
