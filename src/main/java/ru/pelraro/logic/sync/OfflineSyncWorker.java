package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

/**
 * Runs an offline sync task once a network is there: the input data is turned into the bundle
 * OfflineSyncCommand reads, the account given by its login under "bundle_account".
 */
public class OfflineSyncWorker extends SafeDependenciesWorker {

    private static final String KEY_ACCOUNT = "bundle_account";

    private final Provider<DataManager> dataManager;

    public OfflineSyncWorker(@NonNull Context context, @NonNull WorkerParameters params,
                             Provider<DataManager> dataManager,
                             Provider<MailAppAnalytics> analyticsProvider,
                             SafetyDependenciesProvider safetyProvider) {
        super(context, params, analyticsProvider, safetyProvider);
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Bundle bundle = toBundle(getInputData());
        if (!bundle.containsKey(KEY_ACCOUNT)) {
            return Result.failure();
        }
        return awaitResult(dataManager.get().runBundleCommand(bundle));
    }

    private static Bundle toBundle(Data data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (KEY_ACCOUNT.equals(key)) {
                bundle.putParcelable(KEY_ACCOUNT, new Account((String) value, "com.my.mail"));
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }
        }
        return bundle;
    }
}
