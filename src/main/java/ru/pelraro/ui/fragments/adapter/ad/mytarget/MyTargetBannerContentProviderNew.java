package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;

/**
 * Fills the new-style row of a myTarget ad: title, the best description, call to action, the
 * sponsored label with the age restriction, the legal information label when the ad has a
 * disclaimer; the text views are registered with the ad so that it counts their clicks.
 */
public class MyTargetBannerContentProviderNew implements BannerContentProvider<MyTargetBannerHolderNew> {

    @NonNull
    private final InteractedMyTargetAd ad;
    @NonNull
    private final AdvertisingBanner banner;

    public MyTargetBannerContentProviderNew(@NonNull InteractedMyTargetAd ad, @NonNull AdvertisingBanner banner) {
        this.ad = ad;
        this.banner = banner;
    }

    /**
     * A click on a view of the row counts as a click on the banner.
     */
    public static void onViewClick(MyTargetBannerHolderNew holder, MyTargetBannerContentProviderNew provider, View view) {
        if (holder.getBanner() == provider.banner) {
            holder.reportClick();
        }
    }

    @Override
    public void bind(MyTargetBannerHolderNew holder) {
        List<View> clickableViews = new ArrayList<>();
        if (holder.subjectView != null) {
            holder.subjectView.setText(ad.getTitle());
            clickableViews.add(holder.subjectView);
        }
        if (holder.snippetView != null) {
            holder.snippetView.setText(ad.getBestDescription());
            clickableViews.add(holder.snippetView);
        }
        if (holder.installView != null) {
            holder.installView.setText(ad.getCtaTitle());
            holder.installView.setOnClickListener(new BannerClickListener(holder, this));
            clickableViews.add(holder.installView);
        }
        if (holder.labelView != null) {
            String age = ad.getAgeRestrictions();
            String sponsored = ad.getSponsoredLabel();
            holder.labelView.setText(TextUtils.isEmpty(age) ? sponsored : sponsored + " " + age);
        }
        if (holder.lawInfoLabel != null) {
            holder.lawInfoLabel.setVisibility(TextUtils.isEmpty(ad.getDisclaimer()) ? View.GONE : View.VISIBLE);
        }
        ad.registerView(holder.itemView, clickableViews);
    }
}
