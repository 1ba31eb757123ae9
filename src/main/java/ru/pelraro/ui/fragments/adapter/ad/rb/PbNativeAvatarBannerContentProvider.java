package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * A click on the avatar of an ad server banner row counts as a click on the banner.
 */
public class PbNativeAvatarBannerContentProvider implements BannerContentProvider<BannersAdapterOld.AvatarHolder> {

    @Nullable
    private final View.OnClickListener clickListener;

    public PbNativeAvatarBannerContentProvider(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bind(BannersAdapterOld.AvatarHolder holder) {
        if (holder.avatarView != null) {
            holder.avatarView.setOnClickListener(clickListener);
        }
    }
}
