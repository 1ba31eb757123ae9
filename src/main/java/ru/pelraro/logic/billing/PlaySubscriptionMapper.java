/*
 * Converts Play Billing objects into the app's subscription model: Purchase lists become flat
 * PurchaseInfo lists, and SkuDetails become Subscription objects with a mapped period.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionPeriod;

class PlaySubscriptionMapper {

    private Subscription toSubscription(SkuDetails skuDetails) {
        return new Subscription.Builder<>()
                .setId(skuDetails.getSku())
                .setTitle(skuDetails.getDescription())
                .setDescription(skuDetails.getDescription())
                .setPrice(skuDetails.getPrice())
                .setPeriod(toSubscriptionPeriod(skuDetails))
                .build();
    }

    private SubscriptionPeriod toSubscriptionPeriod(SkuDetails skuDetails) {
        // Matches the ISO 8601 period strings that SkuDetails reports; anything else, e.g. "P2M"
        // or "P3D", falls back to SEASON.
        switch (skuDetails.getSubscriptionPeriod()) {
            case "P1M":
                return SubscriptionPeriod.MONTH;
            case "P1Y":
                return SubscriptionPeriod.YEAR;
            case "P1W":
                return SubscriptionPeriod.WEEK;
            case "P3M":
                return SubscriptionPeriod.THREE_MONTHS;
            case "P6M":
                return SubscriptionPeriod.HALF_YEAR;
            default:
                return SubscriptionPeriod.SEASON;
        }
    }

    /**
     * Flattens purchases by sku: two purchases with one and two skus give three entries, each
     * carrying its own purchase's time.
     */
    public List<PurchaseInfo> toPurchaseInfo(List<Purchase> purchaseList) {
        final List<PurchaseInfo> result = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            final List<String> skus = purchase.getSkus();
            for (String sku : skus) {
                result.add(new PurchaseInfo(sku, purchase.getPurchaseTime()));
            }
        }
        return result;
    }

    public List<Subscription> toSubscriptions(@NonNull List<SkuDetails> skuDetailsList) {
        // Output keeps the input order with one Subscription per details entry; an empty input
        // gives an empty list.
        final List<Subscription> result = new ArrayList<>(skuDetailsList.size());
        for (SkuDetails skuDetails : skuDetailsList) {
            result.add(toSubscription(skuDetails));
        }
        return result;
    }
}
