package ru.pelraro.ui.fragments.adapter.ad.google;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * The avatar of a Google ad row is the ad's icon view in its native ad view.
 */
public class GoogleAvatarBannerContentProvider implements BannerContentProvider<BannersAdapterOld.AvatarHolder> {

    @Override
    public void bind(BannersAdapterOld.AvatarHolder holder) {
        if (holder.adView != null) {
            holder.adView.setIconView(holder.avatarView);
        }
    }
}
