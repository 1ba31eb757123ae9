/*
 * Click listener that passes the captured banner holder and the clicked view to
 * BannersAdapterOld.BaseBannerHolder.onCloseClicked.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {

    public final BannersAdapterOld.BaseBannerHolder holder;

    public BannerClickListener(BannersAdapterOld.BaseBannerHolder baseBannerHolder) {
        this.holder = baseBannerHolder;
    }

    @Override
    public final void onClick(View view) {
        BannersAdapterOld.BaseBannerHolder.onCloseClicked(this.holder, view);
    }
}
