/*
 * Adapts an ad choices item click to the banners adapter. The chosen position goes to the
 * adapter's static handler together with the banner list, the adapter and the folder banner
 * captured when the listener was made, so each listener is tied to one banner.
 */
package ru.pelraro.ads.ui.folder;

import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.AdChoicesDialog;

public final class FolderBannerItemClickListener implements AdChoicesDialog.ItemClickListener {
    public final List banners;
    public final BannersAdapter bannersAdapter;
    public final FolderBanner folderBanner;

    public FolderBannerItemClickListener(List banners, BannersAdapter bannersAdapter, FolderBanner folderBanner) {
        this.banners = banners;
        this.bannersAdapter = bannersAdapter;
        this.folderBanner = folderBanner;
    }

    @Override
    public final void onItemClick(int position) {
        BannersAdapter.onAdChoicesItemClick(this.banners, this.bannersAdapter, this.folderBanner, position);
    }
}
