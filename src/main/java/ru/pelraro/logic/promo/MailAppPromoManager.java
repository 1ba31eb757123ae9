/*
 * Decides whether the one feature named in the app configuration should get a promo or a
 * highlight, and records which features the user has already been shown. Each query reads
 * PromoHighlightInfo fresh from ConfigurationRepository. The set of shown feature names is read
 * once from default shared preferences, kept in memory, and written back whole on every mark. A
 * feature counts as new only while its name is non-empty and absent from that set. Once it is
 * marked, isHighlightAvailable and isPromoAvailable return false and getPromoFeature returns null
 * for that name.
 */
package ru.pelraro.logic.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

public class MailAppPromoManager implements PromoManager {

    private final Context context;
    /**
     * Stays null until the first getPromotedFeatures call. After that it is the only in-memory
     * copy, and both reads and marks go through it.
     */
    private Set<String> promotedFeatures;
    private final SharedPreferences preferences;

    public MailAppPromoManager(@NonNull Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Configuration.PromoHighlightInfo getPromoHighlightInfo() {
        return ConfigurationRepository.getRepository(context).getConfiguration().getPromoHighlightInfo();
    }

    private Set<String> getPromotedFeatures() {
        if (promotedFeatures == null) {
            // Copying into a HashSet gives a set that can be modified. A missing
            // "promoted_features" key starts it as empty.
            promotedFeatures = new HashSet<>(preferences.getStringSet("promoted_features", Collections.<String>emptySet()));
        }
        return promotedFeatures;
    }

    private boolean isFeatureNew(String feature) {
        // A null or empty name is never new, so a configuration without a feature name offers
        // nothing. With the stored set {"a"}, "a" gives false and "b" gives true.
        return !TextUtils.isEmpty(feature) && !getPromotedFeatures().contains(feature);
    }

    private void markFeaturePromoted(String feature) {
        Set<String> promotedFeatures = getPromotedFeatures();
        promotedFeatures.add(feature);
        // The cached set is changed first, so later checks on this instance see the mark at once
        // even though apply writes asynchronously.
        preferences.edit().putStringSet("promoted_features", promotedFeatures).apply();
    }

    @Override
    public void markFeatureAsPromoted() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        // Auto-marking covers only promos that have no promo item. Promos with an item are marked
        // through markPromoFeature with the object from getPromoFeature.
        if (promoHighlightInfo.isAutoMarkEnabled() && promoHighlightInfo.isPromoEnabled() && !TextUtils.isEmpty(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.getPromoItem() == null) {
            markFeaturePromoted(promoHighlightInfo.getFeatureName());
        }

    }

    @Override
    public boolean isHighlightAvailable() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        return isFeatureNew(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.isHighlightEnabled();
    }

    @Override
    public boolean isPromoAvailable() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        return isFeatureNew(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.isPromoEnabled();
    }

    @Override
    public void markPromoFeature(@Nullable PromoFeature feature) {
        // A null argument is ignored, so the possibly-null result of getPromoFeature can be passed
        // straight in.
        if (feature != null) {
            markFeaturePromoted(feature.getFeatureName());
        }
    }

    @Nullable
    @Override
    public PromoFeature getPromoFeature() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        // The item's category and key are combined with the feature name. The result stays
        // non-null only until that name is marked.
        if (!TextUtils.isEmpty(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.getPromoItem() != null && isFeatureNew(promoHighlightInfo.getFeatureName())) {
            return new PromoFeature(promoHighlightInfo.getPromoItem().getCategory(), promoHighlightInfo.getPromoItem().getItemKey(), promoHighlightInfo.getFeatureName());
        } else {
            return null;
        }
    }
}
