package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.internal.work.WorkRequest;

/**
 * Runs an offline sync task once a network is there: the input data is turned into the bundle
 * OfflineSyncCommand reads, the account given by its login under "bundle_account".
 */
public class OfflineSyncWorker extends SafeDependenciesWorker {

    /**
     * The authority under which the app asks for the offline sync (DataManager.requestSync).
     */
    public static final String AUTHORITY = "com.my.mailbox.offline";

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

    /**
     * The work that runs the offline sync asked for the account with the extras once a network is
     * there; a second request for the same account, folder and sync type while it waits is not
     * added.
     */
    public static WorkRequest request(Account account, Bundle extras) {
        Map<String, Object> values = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String || value instanceof Long || value instanceof Integer || value instanceof Boolean) {
                values.put(key, value);
            }
        }
        values.put(KEY_ACCOUNT, account.name);
        String id = AUTHORITY + ":" + account.name + ":" + extras.getString("sync_type_extra") + ":" + extras.getLong("sync_folder_extra");
        return new WorkRequest.Builder<>(OfflineSyncWorker.class, id)
                .setInputData(new Data.Builder().putAll(values).build())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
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
