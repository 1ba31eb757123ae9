/*
 * Use case that reads the subscription purchases the client knows about and reports them as
 * PurchaseInfo. queryPurchases answers synchronously, so the listener is called before execute
 * returns.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlayBillingManager")
class RequestPurchaseInfo extends PlayBillingUseCase<List<PurchaseInfo>> {

    private static final Log LOG = Log.getLog(RequestPurchaseInfo.class);

    public RequestPurchaseInfo(@NonNull BillingClient billingClient, BillingManager.BillingListener<List<PurchaseInfo>> listener) {
        super(billingClient, listener);
    }

    @Override
    public void execute() {
        final Purchase.PurchasesResult purchasesResult = getBillingClient().queryPurchases(BillingClient.SkuType.SUBS);
        LOG.d("Purchased info was received (responseCode=" + purchasesResult.getResponseCode() + ", " +
                " purchases=" + purchasesResult.getPurchasesList() + ")");
        // A non-OK code reports an error with no data; on OK the purchase list is flattened to one
        // entry per sku.
        if (isSuccessCode(purchasesResult.getResponseCode())) {
            notifySuccess(new PlaySubscriptionMapper().toPurchaseInfo(purchasesResult.getPurchasesList()));
        } else {
            notifyError();
        }
    }
}
