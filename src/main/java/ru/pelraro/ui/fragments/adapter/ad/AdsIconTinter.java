/*
 * Sets or clears the background of a banner row's ad icon from the design config: the
 * ad_icon_background colour when the config enables it, no background otherwise. tint does the
 * work, and applyTint and tintIcon pass their arguments straight to it.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.config.Configuration;

/**
 * Gives the ad icon of a banner row the icon background of the ad design config, or none.
 */
public final class AdsIconTinter {

    private AdsIconTinter() {
    }

    public static void tint(BannersAdapterOld.BannerHolder holder, View icon, Configuration.AdConfig.DesignConfig designConfig) {
        // A row without an ad icon view is left untouched, while designConfig must be non-null.
        if (icon == null) {
            return;
        }
        if (designConfig.isAdsIconBackgroundEnabled()) {
            icon.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ad_icon_background));
        } else {
            // Clearing the background matters for recycled rows: otherwise a view tinted under one
            // config would keep the colour.
            icon.setBackground(null);
        }
    }

    public static void applyTint(BannersAdapterOld.BannerHolder holder, View icon, Configuration.AdConfig.DesignConfig designConfig) {
        tint(holder, icon, designConfig);
    }

    public static void tintIcon(BannersAdapterOld.BannerHolder holder, View icon, Configuration.AdConfig.DesignConfig designConfig) {
        tint(holder, icon, designConfig);
    }
}
