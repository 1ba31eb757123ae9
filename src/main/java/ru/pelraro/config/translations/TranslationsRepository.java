/*
 * Keeps the app's string resources in step with remote translations, using the local copy as a
 * cache that stays valid for one day. update reads the local copy synchronously. If that copy is
 * missing or the last remote request is older than a day, it starts an asynchronous remote fetch;
 * otherwise it merges the cached strings at once. A non-null remote result is saved locally,
 * stamps the request time in default shared preferences and is then merged on the main thread.
 */
package ru.pelraro.config.translations;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class TranslationsRepository {
    private static final long cacheTimeout = TimeUnit.DAYS.toMillis(1);
    private Context context;
    private final RequestArbiter arbiter;
    private TranslationsStorage localStorage;
    private TranslationsStorage remoteStorage;

    public TranslationsRepository(Context context, TranslationsStorage localStorage, TranslationsStorage remoteStorage) {
        this.context = context;
        this.arbiter = Locator.locate(context, RequestArbiter.class);
        this.localStorage = localStorage;
        this.remoteStorage = remoteStorage;
    }

    private long getLastRequestTime() {
        // Returns -1 when no request was ever recorded, which makes the cache look stale.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_trans_request", -1);
    }

    private boolean shouldRefresh(Translations translations) {
        // Example: a last request at time T stays fresh until T + 86,400,000 ms. With the -1
        // default the sum is far below the current time, so a refresh follows.
        return translations == null || getLastRequestTime() + cacheTimeout < System.currentTimeMillis();
    }

    @Nullable
    private Translations loadLocalTranslations() {
        try {
            // Blocks the caller for at most one second; an interrupt, a failure or a timeout
            // yields null, which then forces a remote refresh.
            return (Translations) localStorage.createCommand().execute(arbiter).getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
            return null;
        }
    }

    private void loadRemoteTranslations() {
        remoteStorage.createCommand().execute(arbiter).observe(Schedulers.mainThread(), new SuccessObserver<Translations>() {
            @Override
            public void onDone(Translations translations) {
                if (translations != null) {
                    // The save is not awaited; the time stamp and the merge go ahead whether or
                    // not it succeeds.
                    localStorage.createSaveCommand(translations).execute(arbiter);
                    saveLastRequestTime();
                    mergeStrings(translations);
                }
            }
        });
    }

    private void mergeStrings(Translations translations) {
        MailResources resources = ((MailApplication) context.getApplicationContext()).getResources();
        new StringsMerger(resources, false).merge(translations.getStrings());
    }

    private void saveLastRequestTime() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_trans_request", System.currentTimeMillis())
                .apply();
    }

    public void update() {
        Translations cached = loadLocalTranslations();
        if (shouldRefresh(cached)) {
            loadRemoteTranslations();
        } else {
            mergeStrings(cached);
        }
    }
}
