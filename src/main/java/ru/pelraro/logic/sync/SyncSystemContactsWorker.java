package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

/**
 * Copies the mail contacts of one account into the system address book (SyncSystemContactsCommand).
 * The input data names the account (KEY_ACCOUNT_NAME, KEY_ACCOUNT_TYPE).
 */
public class SyncSystemContactsWorker extends SafeDependenciesWorker {

    public static final String KEY_ACCOUNT_NAME = "sync_contacts_account_name";
    public static final String KEY_ACCOUNT_TYPE = "sync_contacts_account_type";

    public SyncSystemContactsWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters,
                                    Provider<ContactDataManager> contactDataManagerProvider,
                                    Provider<MailAppAnalytics> analyticsProvider,
                                    SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, workerParameters, analyticsProvider, safetyDependenciesProvider);
    }

    /**
     * The work that copies the account's contacts into the system address book, as the app asks
     * a sync of the system contacts authority for it; a second request while it waits is not added.
     */
    public static WorkRequest request(Account account) {
        return new WorkRequest.Builder<>(SyncSystemContactsWorker.class, "system_contacts:" + account.name)
                .setInputData(new Data.Builder()
                        .putString(KEY_ACCOUNT_NAME, account.name)
                        .putString(KEY_ACCOUNT_TYPE, account.type)
                        .build())
                .build();
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        String name = getInputData().getString(KEY_ACCOUNT_NAME);
        String type = getInputData().getString(KEY_ACCOUNT_TYPE);
        if (name == null || type == null) {
            return Result.failure();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_account", new Account(name, type));
        bundle.putInt("bundle_id", getId().hashCode());
        Context context = getApplicationContext();
        return awaitResult(new SyncSystemContactsCommand(context, bundle).execute(Locator.locate(context, RequestArbiter.class)));
    }
}
