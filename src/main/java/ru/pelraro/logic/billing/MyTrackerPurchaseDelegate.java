/*
 * Reports completed purchases to MyTracker, pairing each purchase with cached SkuDetails.
 * cacheSkuDetails fills skuDetailsMap from subscription detail queries. trackPurchase later looks
 * up each purchased sku there, builds the sku-details JSON and the purchase's original JSON, and
 * sends both with the signature and a behaviorname parameter. A sku whose details were never
 * cached, or whose JSON fails, is skipped, so caching must happen before a purchase arrives for it
 * to be tracked. Each tracked sku is also logged to the app's analytics.
 */
package ru.pelraro.logic.billing;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.my.tracker.MyTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MyTrackerPurchaseDelegate")
public class MyTrackerPurchaseDelegate {

    private static final Log LOG = Log.getLog(MyTrackerPurchaseDelegate.class);

    @NonNull
    private final Context context;
    @NonNull
    private final ConfigurationRepository configurationRepository;

    /**
     * Keyed by sku; cacheSkuDetails overwrites an existing entry, so the latest details for a sku
     * win, and entries last only as long as this instance.
     */
    @NonNull
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public MyTrackerPurchaseDelegate(@NonNull Context context) {
        this.context = context;
        configurationRepository = Locator.from(context).locate(ConfigurationRepository.class);
    }

    @Nullable
    private JSONObject getPurchaseJson(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            LOG.e("Unable to parse purchase original json", e);
            return null;
        }
    }

    @Nullable
    private JSONObject getSkuDetailsJson(String sku) {
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails != null) {
            try {
                return skuDetailsToJson(skuDetails);
            } catch (JSONException e) {
                LOG.e("Unable to convert SkuDetails object to json", e);
                return null;
            }
        } else {
            LOG.e("Unable to find sku details");
            return null;
        }
    }

    private void logTrackPurchase(Context context, String sku) {
        LOG.i("Track purchase event (subscription_id=" + sku);
        MailAppDependencies.analytics(context).logTrackPurchaseResult(sku, true);
    }

    private Map<String, String> createTrackerParams() {
        Map<String, String> params = new HashMap<>();
        // behaviorname is read from the current configuration on each call, so a configuration
        // change shows in the next tracked purchase.
        params.put("behaviorname", configurationRepository.getConfiguration().getBehaviorName());
        return params;
    }

    /**
     * Builds the field set passed to MyTracker from SkuDetails getters, always including the eight
     * base fields.
     */
    private JSONObject skuDetailsToJson(SkuDetails skuDetails) throws JSONException {
        JSONObject json = new JSONObject()
                .put("productId", skuDetails.getSku())
                .put("type", skuDetails.getType())
                .put("price", skuDetails.getPrice())
                .put("price_amount_micros", skuDetails.getPriceAmountMicros())
                .put("price_currency_code", skuDetails.getPriceCurrencyCode())
                .put("title", skuDetails.getTitle())
                .put("description", skuDetails.getDescription())
                .put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());

        // Optional fields are added only when present: empty strings and zero amounts or cycles
        // are left out, e.g. a subscription with no introductory offer gets no introductoryPrice
        // keys.
        if (!TextUtils.isEmpty(skuDetails.getFreeTrialPeriod())) {
            json.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
        }
        if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice())) {
            json.put("introductoryPrice", skuDetails.getIntroductoryPrice());
        }
        if (skuDetails.getIntroductoryPriceAmountMicros() != 0) {
            json.put("introductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
        }
        if (skuDetails.getIntroductoryPriceCycles() != 0) {
            json.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
        }
        return json;
    }

    public void cacheSkuDetails(List<SkuDetails> skuDetailsList) {
        for (SkuDetails skuDetails : skuDetailsList) {
            skuDetailsMap.put(skuDetails.getSku(), skuDetails);
        }
    }

    public void trackPurchase(Purchase purchase) {
        // A purchase can hold several skus; each one is tracked as its own event with the same
        // purchase JSON and signature.
        for (String sku : purchase.getSkus()) {
            JSONObject skuDetailsJson = getSkuDetailsJson(sku);
            JSONObject purchaseJson = getPurchaseJson(purchase);
            String signature = purchase.getSignature();
            Map<String, String> params = createTrackerParams();
            // Both JSON objects must be available; otherwise nothing is sent or logged for this
            // sku.
            if (skuDetailsJson != null && purchaseJson != null) {
                MyTracker.trackPurchaseEvent(skuDetailsJson, purchaseJson, signature, params);
                logTrackPurchase(context, sku);
            }
        }
    }

    public void trackPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            trackPurchase(purchase);
        }
    }
}
