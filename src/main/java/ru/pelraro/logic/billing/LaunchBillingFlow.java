/*
 * Use case that opens the Play purchase screen for prepared BillingFlowParams over the given
 * activity once the executor has a connection. Success only means the flow was launched; the
 * purchase outcome arrives separately through the client's purchases-updated listener.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlayBillingManager")
class LaunchBillingFlow extends PlayBillingUseCase<Void> {

    private static final Log LOG = Log.getLog(LaunchBillingFlow.class);

    @NonNull
    private final Activity activity;
    @NonNull
    private final BillingFlowParams flowParams;

    public LaunchBillingFlow(@NonNull BillingClient billingClient,
                             BillingManager.BillingListener<Void> listener,
                             @NonNull BillingFlowParams flowParams,
                             @NonNull Activity activity) {
        super(billingClient, listener);
        this.flowParams = flowParams;
        this.activity = activity;
    }

    @Override
    public void execute() {
        int responseCode = getBillingClient().launchBillingFlow(activity, flowParams).getResponseCode();
        LOG.d("Billing flow was launched with response code " + responseCode);
        // An OK launch code reports success with null data, since the listener type is Void; any
        // other code reports an error.
        if (isSuccessCode(responseCode)) {
            notifySuccess(null);
        } else {
            notifyError();
        }
    }
}
