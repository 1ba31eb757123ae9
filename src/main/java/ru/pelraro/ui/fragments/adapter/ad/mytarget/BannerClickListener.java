/*
 * Click listener that passes its holder, its content provider and the clicked view to the static
 * MyTargetBannerContentProviderNew.onViewClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    /**
     * Both references are fixed at construction and reused for every click.
     */
    public final MyTargetBannerHolderNew holder;
    public final MyTargetBannerContentProviderNew provider;


    public BannerClickListener(MyTargetBannerHolderNew holder, MyTargetBannerContentProviderNew provider) {
        this.holder = holder;
        this.provider = provider;
    }


    @Override
    public final void onClick(View view) {
        MyTargetBannerContentProviderNew.onViewClick(holder, provider, view);
    }
}
