/*
 * Starts the load of the actual configuration and tells registered listeners when it has ended,
 * whether it succeeded, was cancelled or failed. On the first launch the server result is awaited
 * through a check command with a delay read from preferences. On later launches an
 * already-finished future is used, so listeners are told right away on the main thread. The
 * volatile loaded flag lets listeners that register after completion be called at once instead of
 * being stored.
 */
package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.MainThread;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "InitConfigurationRepoManager")
public class InitConfigurationRepoManager {
    private static final Log log = Log.getLog(InitConfigurationRepoManager.class);
    private final CopyOnWriteArrayList<LoadActualConfigurationListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    private volatile boolean actualConfigurationLoaded;

    public InitConfigurationRepoManager(Context context) {
        this.context = context;
    }

    @MainThread
    public void addListener(LoadActualConfigurationListener initConfigurationRepoListener) {
        // A listener added after completion is called immediately and never stored, so a later
        // notifyListeners does not call it again.
        if (actualConfigurationLoaded) {
            initConfigurationRepoListener.onActualConfigurationLoaded();
        } else {
            listeners.add(initConfigurationRepoListener);
        }
    }

    private ObservableFuture<CommandStatus> createLoadActualFuture() {
        // The server request starts on every launch because this call comes before the
        // first-launch check; only on the first launch does the returned future wait for it.
        final ObservableFuture<CommandStatus<Configuration>> configurationHandle = Locator.from(context).locate(ActualConfigurationLoader.class).getActualConfiguration();
        if (SplashScreenActivity.isFirstLaunch(context)) {
            final long delay = getCheckLoadDelay(context);
            return new CheckLoadActualConfigurationCommand(context, configurationHandle,
                    delay, TimeUnit.MILLISECONDS).execute(Locator.locate(context, RequestArbiter.class));
        }
        return new AlreadyDoneObservableFuture<>(null);
    }

    public static InitConfigurationRepoManager getInstance(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    private static long getCheckLoadDelay(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default delay is 4 * 1000 = 4000 ms when the preference is absent; the value is used
        // as milliseconds.
        return preferences.getLong("check_load_actual_config_delay", 4 * 1000);
    }

    public void startLoadActualConfiguration() {
        createLoadActualFuture().observe(Schedulers.mainThread(), new OnLoadActualConfigurationObserver(this));
    }

    public void notifyListeners() {
        // The flag is set before iterating, so a listener added during notification is called
        // directly. Iteration runs over a snapshot of the copy-on-write list, and stored listeners
        // are kept, so another call notifies them again.
        actualConfigurationLoaded = true;
        for (LoadActualConfigurationListener initConfigurationRepoListener : listeners) {
            initConfigurationRepoListener.onActualConfigurationLoaded();
        }
    }

    public void removeListener(LoadActualConfigurationListener initConfigurationRepoListener) {
        listeners.remove(initConfigurationRepoListener);
    }

    public interface LoadActualConfigurationListener {
        void onActualConfigurationLoaded();
    }

    /**
     * Done, cancelled and error outcomes all end in notifyListeners, so listeners learn that
     * loading ended but not how.
     */
    private static class OnLoadActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus> {
        private final InitConfigurationRepoManager manager;

        OnLoadActualConfigurationObserver(InitConfigurationRepoManager manager) {
            this.manager = manager;
        }

        @Override
        public void onDone(CommandStatus result) {
            manager.notifyListeners();
        }

        @Override
        public void onCancelled() {
            manager.notifyListeners();
        }

        @Override
        public void onError(Exception error) {
            manager.notifyListeners();
        }
    }
}
