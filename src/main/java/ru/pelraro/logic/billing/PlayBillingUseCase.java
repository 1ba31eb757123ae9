/*
 * Base for billing operations run by BillingUseCaseExecutor: holds the client and a listener typed
 * by the result T, and turns outcomes into onSuccess or onError. The executor calls execute once
 * connected; notifyError is public so the executor can fail queued use cases when setup does not
 * succeed.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;

abstract class PlayBillingUseCase<T> {

    private final BillingClient billingClient;
    private final BillingManager.BillingListener<T> listener;

    public PlayBillingUseCase(BillingClient client, BillingManager.BillingListener<T> listener) {
        this.billingClient = client;
        this.listener = listener;
    }

    protected BillingClient getBillingClient() {
        return billingClient;
    }

    protected boolean isSuccessCode(int responseCode) {
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    protected void notifySuccess(T data) {
        listener.onSuccess(data);
    }

    public void notifyError() {
        listener.onError();
    }

    public abstract void execute();
}
