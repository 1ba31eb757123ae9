/*
 * Applies optional row and button backgrounds and a body visibility to a static banner row. The
 * values are set through chained with-setters on an instance from create, then applied in apply.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * The backgrounds of the row and of its call to action, and the visibility of the banner's body.
 */
public class DefaultBannerStylist implements BannerStylist<BannersAdapterOld.StaticBannerHolder> {

    private final AdvertisingBanner banner;
    private final Context context;
    /**
     * Zero means unset, since Android resource ids are never 0; apply then skips that background.
     */
    @DrawableRes
    private int itemBackground;
    @DrawableRes
    private int buttonBackground;
    /**
     * Defaults to VISIBLE, and apply always sets it on the body view, so a stylist without
     * withVisibility makes a hidden body visible again.
     */
    private int visibility = View.VISIBLE;

    private DefaultBannerStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static DefaultBannerStylist create(AdvertisingBanner banner, Context context) {
        return new DefaultBannerStylist(banner, context);
    }

    public DefaultBannerStylist withItemBackground(@DrawableRes int itemBackground) {
        this.itemBackground = itemBackground;
        return this;
    }

    public DefaultBannerStylist withButtonBackground(@DrawableRes int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    /**
     * Expects one of the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public DefaultBannerStylist withVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    @Override
    public void apply(BannersAdapterOld.StaticBannerHolder holder) {
        if (itemBackground != 0) {
            holder.itemView.setBackground(context.getDrawable(itemBackground));
        }
        // The button background also needs the install view to be present.
        if (buttonBackground != 0 && holder.installView != null) {
            holder.installView.setBackground(context.getDrawable(buttonBackground));
        }
        if (holder.baseView != null) {
            holder.baseView.setVisibility(visibility);
        }
    }
}
