/*
 * Copies the body container's left and right padding onto the big image view when apply runs,
 * keeping the image's own top and bottom padding; a row that lacks either view is left alone.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Lines the big image of a banner up with its text: the image gets the side paddings of the body.
 */
public class BannerWithPaddingStylist implements BannerStylist<BannersAdapterOld.BigBannerHolder> {

    private final AdvertisingBanner banner;
    private final Context context;

    private BannerWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithPaddingStylist create(AdvertisingBanner banner, Context context) {
        return new BannerWithPaddingStylist(banner, context);
    }

    @Override
    public void apply(BannersAdapterOld.BigBannerHolder holder) {
        RelativeLayout body = holder.getBodyContainer();
        View image = holder.getImageView();
        if (body == null || image == null) {
            return;
        }
        // For example, body padding of 16 left and 16 right with image padding 0,8,0,8 gives the
        // image 16,8,16,8; applying it again gives the same result.
        image.setPadding(body.getPaddingLeft(), image.getPaddingTop(), body.getPaddingRight(), image.getPaddingBottom());
    }
}
