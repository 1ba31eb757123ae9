/*
 * Implements AdsManager by building every tracker around one shared single-thread executor named
 * AdsTracker and one executor selector. It builds the ad repository from local and remote sources
 * and stores screen counters in a private preferences file. Link trackers choose the open-link
 * command once at creation, run it on the tracker thread and observe the result on the main
 * thread. The result opens a Play Market page, an in-app deeplink or a view intent, and anything
 * else falls back to the Play Market for the package. AbstractAdsTrackerImpl supplies the
 * callback, optional delay, sync and alias methods that concrete trackers share.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.NamedThreadFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.OpenAdsLinkCmd;
import ru.pelraro.logic.cmd.OpenAdsLinkCmdOld;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.StubCallback;
import ru.pelraro.logic.content.ad.AdChoicesTracker;
import ru.pelraro.logic.content.ad.AdStatConvertor;
import ru.pelraro.logic.content.ad.AdsLinkTracker;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;
import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AdsManagerImpl")
public class AdsManagerImpl implements AdsManager {
    private static final Log LOG = Log.getLog(AdsManagerImpl.class);

    private final CommonDataManager dataManager;
    /**
     * One thread serves all trackers this manager creates, so their commands run one at a time in
     * submission order.
     */
    private final ExecutorService trackerExecutor;
    private final ExecutorSelector executorSelector;
    private final AdRepository repository;

    public AdsManagerImpl(DefaultDataManagerImpl dataManager) {
        // dataManager must be assigned first. getAppContext reads it, and both the selector and
        // the configuration lookup below need the application context.
        this.dataManager = dataManager;
        trackerExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AdsTracker"));
        executorSelector = new AdsTrackerExecutorSelector(Locator.locate(getAppContext(), RequestArbiter.class));
        Configuration.AdConfig config = getConfiguration().getAdConfig();
        int maxFailedCount = config.getMaxFailedCount();
        long maxFailedTime = config.getMaxFailedTime();
        // The failure limits are read from the configuration once and passed as plain values, so
        // later configuration changes do not reach this local source. The remote source and the
        // repository are both built on top of it.
        AdLocalSource localSource = new AdLocalSource(dataManager, maxFailedTime, maxFailedCount);
        AdRemoteSource remoteSource = new AdRemoteSource(localSource, dataManager);
        repository = new AdRepository(localSource, remoteSource, dataManager);
    }

    private SharedPreferences getPreferences() {
        // The same file name is used on every call, so screen counters persist across app runs and
        // across manager instances.
        return getAppContext().getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.getRepository(getAppContext()).getConfiguration();
    }

    @Override
    public String getLogin() {
        // A missing profile login becomes an empty string, so callers never receive null.
        String login = dataManager.getCurrentProfileLogin();
        return login == null ? "" : login;
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createEntityTracker(List<AdStatisticEntity> statistic) {
        // Entity and statistic trackers differ only in which converter turns their input into the
        // list that AdsTrackerStat receives.
        return new AdsTrackerStat(getAppContext(), dataManager, trackerExecutor, executorSelector, AdStatConvertor.convertEntities(statistic));
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createStatisticTracker(Collection<AdsStatistic> entity) {
        return new AdsTrackerStat(getAppContext(), dataManager, trackerExecutor, executorSelector, AdStatConvertor.convertStatistics(entity));
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createCardTracker(AdLocation.Type folder) {
        return new AdsCardTrackerImpl(getAppContext(), dataManager, folder, trackerExecutor, executorSelector);
    }

    @Override
    public void markScreenVisited(Screen screen) {
        // Both screen methods open the preferences on each call and leave all counter logic to the
        // Screen constant.
        screen.visited(getPreferences());
    }

    @Override
    public boolean shouldShowOnScreen(Screen screen, BannersContent content) {
        return screen.shouldShow(getPreferences(), content);
    }

    @Override
    public AdChoicesTracker createAdChoicesTracker(String url) {
        return new AdChoicesTrackerImpl(getAppContext(), trackerExecutor, executorSelector, url);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTracker(AdLocation.Type folder) {
        return new AdsTrackerImpl(getAppContext(), dataManager, folder, trackerExecutor, executorSelector);
    }

    @Override
    public AdsLinkTracker createLinkTracker(String targetingUrl) {
        return new AdsLinkTrackerImpl(getAppContext(), targetingUrl, trackerExecutor, executorSelector);
    }

    @Override
    public AdRepository getRepository() {
        return repository;
    }

    protected Context getAppContext() {
        return dataManager.getApplicationContext();
    }

    /**
     * Opens an ad's tracking link: the link command follows the link, and the kind of redirect it
     * returns decides what opens. The constructor locates the services and reads the command
     * choice from configuration once.
     */
    static class AdsLinkTrackerImpl implements AdsLinkTracker {
        private final String trackingLink;
        private final ExecutorService trackerExecutor;
        private final ExecutorSelector executorSelector;
        private final Context context;
        private final NetworkService networkService;
        private final RequestDurationAnalytics durationAnalytics;
        private final boolean useNewOpenCmd;
        private final Navigator navigator;

        public AdsLinkTrackerImpl(Context context, String trackingLink, ExecutorService trackerExecutor,
                           ExecutorSelector executorSelector) {
            this.context = context;
            this.trackingLink = trackingLink;
            this.trackerExecutor = trackerExecutor;
            this.executorSelector = executorSelector;
            networkService = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService();
            durationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
            // Read once per tracker, so a configuration change applies only to trackers created
            // afterwards.
            useNewOpenCmd = ConfigurationRepository.getRepository(context).getConfiguration().isNewOpenAdsLinkCmdEnabled();
            navigator = Locator.from(context).locate(Navigator.class);
        }

        @Override
        public AdsLinkTracker openLink(@Nullable final String packageName) {
            // The command is built on the caller's thread. Only its execution moves to the tracker
            // thread, and its result handling moves to the main thread.
            CommandGroup openAdsLinkCmd;
            if (useNewOpenCmd) {
                openAdsLinkCmd = new OpenAdsLinkCmd(context, trackingLink, networkService, durationAnalytics);
            } else {
                openAdsLinkCmd = new OpenAdsLinkCmdOld(context, trackingLink);
            }
            trackerExecutor.execute(() -> handleCommand(openAdsLinkCmd, packageName));
            return this;
        }

        /**
         * запускает команду открытия ссылки и обрабатывает её результат по завершении
         */
        private void handleCommand(Command command, String packageName) {
            // Execution uses the manager's selector, and onComplete is delivered on the main
            // thread, where handleResult may start activities.
            command.execute(executorSelector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    handleResult(command, packageName);
                }
            });
        }

        private void handleResult(Command command, @Nullable String packageName) {
            // The result must be a CommandStatus, and on success its data must be a String; other
            // types fail with ClassCastException.
            CommandStatus result = (CommandStatus) command.getResult();
            // A failed status or null data ends in the Play Market fallback. For a
            // GooglePlayRedirect with data and a package name, the market opens that package and
            // the URL goes unused. A result of neither redirect type opens the data as a plain
            // view URI.
            if (NetworkCommand.statusOK(result)) {
                String data = (String) result.getData();
                if (data != null) {
                    if (result instanceof OpenAdsLinkCmd.GooglePlayRedirect) {
                        openGooglePlay(data, packageName);
                        return;
                    } else if (result instanceof OpenAdsLinkCmd.DeeplinkRedirect) {
                        openDeeplink(data);
                        return;
                    } else {
                        openUri(data);
                        return;
                    }
                }
            }
            openPlayMarketFallback(packageName);
        }

        private void openPlayMarketFallback(String packageName) {
            Intent intent = new PlayMarketIntentCreator(context).createIntent(packageName);
            startIfResolvable(intent);
            // Sent whether or not any activity could take the fallback intent.
            MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics();
        }

        private void openDeeplink(String url) {
            // The pending action produced by the navigator is observed on the main thread and
            // executed with the application context.
            AppContextExecutor navigatorExecutor = new AppContextExecutor(getContext().getApplicationContext());

            navigator.navigate(url)
                    .observe(Schedulers.mainThread(), new PendingActionObserver(navigatorExecutor));
        }

        private void openGooglePlay(String url, @Nullable String packageName) {
            // A known package name wins over the redirect URL, which is then ignored.
            if (packageName != null) {
                IntentUtils.openMarketPackage(context, packageName, true);
            } else {
                IntentUtils.openMarketUri(context, Uri.parse(url), true);
            }
        }

        private void openUri(String url) {
            Intent intent = IntentUtils.createViewIntent(url);
            startIfResolvable(intent);
        }

        private void startIfResolvable(Intent intent) {
            // The query result defaults to an empty list. The intent starts only when at least one
            // activity matches, so an intent that no activity resolves is skipped rather than
            // started.
            if (!((List) PackageManagerUtil.from(context)
                    .queryIntentActivities(intent, 0)
                    .withDefault(new ArrayList<>())
                    .getResult())
                    .isEmpty()) {
                context.startActivity(intent);
            }
        }

        protected Context getContext() {
            return context;
        }
    }

    /**
     * Serves as the shared base for trackers: it stores the optional callback and delay and runs
     * commands through executeAsync. It also maps the alias methods onto abstract actions such as
     * open, close, show and deepLinkClick, which concrete subclasses supply.
     */
    public abstract static class AbstractAdsTrackerImpl<T extends AbstractAdsTrackerImpl<?>> extends ActionBuilderImpl<T> implements AdsTracker<T> {

        /**
         * Null until setCallback is called, and read only through getCallback.
         */
        @Nullable
        private DataManager.Callback<DataManager.OnCompleteListener> callback;
        private final ExecutorService trackerExecutor;
        private final ExecutorSelector executorSelector;
        private final NetworkService networkService;
        private final RequestDurationAnalytics durationAnalytics;

        public AbstractAdsTrackerImpl(Context context, CommonDataManager dataManager, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
            super(context, dataManager);
            this.trackerExecutor = trackerExecutor;
            this.executorSelector = executorSelector;
            networkService = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService();
            durationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
        }

        protected void executeAsync(final Command command) {
            // The delay is read once when the command is queued, so a later setDelay does not
            // change commands already passed in.
            final long delay = delayMillis;
            if (delay > 0) {
                // The wait happens on a main-looper Handler rather than on the tracker thread, so
                // a delayed command does not block others. With setDelay(500), the command enters
                // the tracker queue about 500 ms later, behind anything queued meanwhile. A delay
                // of zero or less queues the command at once.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                        () -> trackerExecutor.execute(() -> executeOnSelector(command)), delay);
                return;
            }
            trackerExecutor.execute(() -> executeOnSelector(command));
        }

        private void executeOnSelector(Command command) {
            // Runs on whichever thread calls it; executeAsync always calls it on the tracker
            // thread.
            command.execute(executorSelector);
        }

        /**
         * Runs the command at once on the calling thread, skipping the tracker executor and any
         * delay.
         */
        static void runCommand(AbstractAdsTrackerImpl<?> tracker, Command command) {
            tracker.executeOnSelector(command);
        }

        @NonNull
        protected DataManager.Callback<DataManager.OnCompleteListener> getCallback() {
            DataManager.Callback<DataManager.OnCompleteListener> callback = this.callback;
            // A StubCallback stands in when none was set, so callers can use the result without a
            // null check. A new stub is made on each call.
            return callback == null ? new StubCallback<DataManager.OnCompleteListener>() : callback;
        }

        @Override
        public T sync() {
            // Builds a fresh sync command on each call; trackRedirect and send both reduce to
            // this.
            executeAsync(new SyncAdvertisingCmd(getContext(), networkService, durationAnalytics));
            return (T) thisImpl();
        }

        @Override
        public T setCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
            this.callback = callback;
            return (T) thisImpl();
        }

        /**
         * Zero by default, which means no delay.
         */
        private long delayMillis;

        /**
         * Tracking commands started after this wait the given time first.
         */
        @Override
        public T setDelay(long millis) {
            delayMillis = millis;
            return (T) thisImpl();
        }

        /**
         * The mailbox holds this many messages: banners that need more report the inject failure.
         */
        @Override
        public T setLimit(int limit) {
            return trackInjectFail(limit);
        }

        @Override
        public T trackDeeplinkClick() {
            // Like the other aliases below, this only forwards, so overriding the target method,
            // here deepLinkClick, also changes what the alias does.
            return deepLinkClick();
        }

        @Override
        public T trackShownOnScroll() {
            // view also forwards to show, so both names record the same event.
            return show();
        }

        @Override
        public T trackModels(TrackModel... tracks) {
            return addTrackModels(tracks);
        }

        @Override
        public T trackByIds(Long... ids) {
            return addTrackModelIds(ids);
        }

        /**
         * The stored tracking urls (redirects included) are sent now.
         */
        @Override
        public T trackRedirect() {
            return sync();
        }

        @Override
        public T withProvider(TrackModel trackModel) {
            return addTrackModels(trackModel);
        }

        @Override
        public T withBannerId(long bannerId) {
            return setBannerId(bannerId);
        }

        @Override
        public T trackClick() {
            // trackClick and trackClose forward to open and close, which each concrete tracker
            // implements.
            return open();
        }

        @Override
        public T trackClose() {
            return close();
        }

        @Override
        public T view() {
            return show();
        }

        /**
         * The tracking urls stored by the actions before are sent.
         */
        @Override
        public T send() {
            return sync();
        }
    }

    /**
     * Wraps the request arbiter located in the manager's constructor. Named methods still get the
     * base selector's executors; only the default executor is replaced.
     */
    private static class AdsTrackerExecutorSelector implements ExecutorSelector {

        private final ExecutorSelector baseSelector;

        private AdsTrackerExecutorSelector(ExecutorSelector baseSelector) {
            this.baseSelector = baseSelector;
        }

        @Override
        public CommandExecutor getExecutor(String methodName) {
            return baseSelector.getExecutor(methodName);
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            // A new ImmediateExecutor on each call replaces the base selector's default executor
            // for commands that ask for the default.
            return new ImmediateExecutor();
        }
    }
}
