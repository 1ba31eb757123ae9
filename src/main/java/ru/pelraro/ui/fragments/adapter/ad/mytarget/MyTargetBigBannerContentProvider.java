/*
 * Fills a MyTargetBigBannerHolder from a loaded InteractedMyTargetAd, with one ad object per
 * provider built through create. bind copies the title, best description and call-to-action text,
 * shows the age restrictions, domain, sponsored label and icon card only when their values are
 * non-empty, and finally registers the item root with six clickable views.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;

public class MyTargetBigBannerContentProvider extends BigBannerContentProvider<MyTargetBigBannerHolder> {
    private final InteractedMyTargetAd ad;

    public static MyTargetBigBannerContentProvider create(@NonNull InteractedMyTargetAd ad) {
        return new MyTargetBigBannerContentProvider(ad);
    }

    private MyTargetBigBannerContentProvider(@NonNull InteractedMyTargetAd ad) {
        this.ad = ad;
    }

    @Override
    public void bind(@NonNull MyTargetBigBannerHolder holder) {
        holder.subjectView.setText(ad.getTitle());

        String ageRestrictions = ad.getAgeRestrictions();
        if (TextUtils.isEmpty(ageRestrictions)) {
            holder.ageRestrictionsView.setVisibility(View.GONE);
        } else {
            holder.ageRestrictionsView.setVisibility(View.VISIBLE);
            holder.ageRestrictionsView.setText(ageRestrictions);
        }
        holder.snippetView.setText(ad.getBestDescription());

        String domain = ad.getDomain();

        if (TextUtils.isEmpty(domain)) {
            holder.additionalInfoView.setVisibility(View.GONE);
        } else {
            holder.additionalInfoView.setText(domain);
            holder.additionalInfoView.setVisibility(View.VISIBLE);
        }

        final String sponsoredLabel = ad.getSponsoredLabel();

        if (TextUtils.isEmpty(sponsoredLabel)) {
            holder.appTypeView.setVisibility(View.GONE);
        } else {
            holder.appTypeView.setText(sponsoredLabel);
            holder.appTypeView.setVisibility(View.VISIBLE);
        }

        holder.installView.setText(ad.getCtaTitle());
        final String navigationType = ad.getNavigationType();
        // The rating bar is shown only when the navigation type is exactly "store", so a value
        // such as "web" hides it; the rating is cast to float for RatingBar.
        if (navigationType.equals("store")) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating((float) ad.getRating());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }
        // The label is always made visible, unlike the conditional views above.
        holder.labelView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(ad.getIconUrl())) {
            holder.iconCard.setVisibility(View.GONE);
        } else {
            holder.iconCard.setVisibility(View.VISIBLE);
        }
        // The title, description, call-to-action, icon, media and base views are passed as
        // clickable; the list is a mutable copy rather than the fixed-size Arrays.asList view.
        final List<View> clickableViews = new ArrayList<>(Arrays.asList(holder.subjectView, holder.snippetView, holder.installView, holder.iconView, holder.mediaView, holder.baseView));
        ad.registerView(holder.itemRoot, clickableViews);
    }
}
