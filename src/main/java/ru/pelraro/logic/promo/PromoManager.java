package ru.pelraro.logic.promo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PromoManager {

    /**
     * Immutable value identifying one promo: the item's category and key plus the feature name
     * used for the seen mark.
     */
    final class PromoFeature {
        private final String category;
        private final String itemKey;
        private final String featureName;

        /**
         * The feature name is what markPromoFeature records, so it must match the configured name
         * for the promo to stop showing.
         */
        public PromoFeature(@NonNull String category, @NonNull String itemKey, @NonNull String featureName) {
            this.category = category;
            this.itemKey = itemKey;
            this.featureName = featureName;
        }

        @NonNull
        public String getCategory() {
            return category;
        }

        @NonNull
        public String getFeatureName() {
            return featureName;
        }

        @NonNull
        public String getItemKey() {
            return itemKey;
        }
    }

    /**
     * Mark feature as already seen by user
     */
    void markFeatureAsPromoted();

    /**
     * Check if highlight available for feature
     * @return true if highlight available
     */
    boolean isHighlightAvailable();

    /**
     * Check if promo available for feature
     * @return true if promo available
     */
    boolean isPromoAvailable();

    /**
     * Mark promo feature as seen
     * @param feature promofeature to mark
     */
    void markPromoFeature(@Nullable PromoFeature feature);

    /**
     * Return current promo feature
     * @return PromoFeature or null
     */
    @Nullable
    PromoFeature getPromoFeature();

}
