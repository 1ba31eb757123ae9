/*
 * Forwards a click to BannersAdapterWrapper.onDismissClick along with the wrapper and banner
 * captured at construction, so each instance is bound to exactly one banner.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.view.View;

import ru.pelraro.ads.model.data.FolderBanner;

public final class BannerClickListener implements View.OnClickListener {
    public final BannersAdapterWrapper wrapper;

    public final FolderBanner banner;

    public BannerClickListener(BannersAdapterWrapper wrapper, FolderBanner folderBanner) {
        this.wrapper = wrapper;
        this.banner = folderBanner;
    }

    @Override
    public final void onClick(View view) {
        BannersAdapterWrapper.onDismissClick(this.wrapper, this.banner, view);
    }
}
