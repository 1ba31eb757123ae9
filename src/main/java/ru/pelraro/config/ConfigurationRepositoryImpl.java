/*
 * Builds and holds the app's current Configuration from three sources: a bundled etalon
 * configuration, a locally stored one and one downloaded from the server. The constructor loads
 * synchronously. It loads etalon first, which also fills the localConfiguration DTO that every
 * later merge appends last. It then loads the local copy with a two-second limit, falling back to
 * etalon and then to a factory default. getActualConfiguration later asks the server, merges its
 * raw parts by type priority, saves them locally, records the check time in shared preferences and
 * replaces the volatile configuration only on an OK status.
 */
package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "ConfigurationRepository")
public class ConfigurationRepositoryImpl extends ConfigurationRepository implements ActualConfigurationLoader {
    private static final Log log = Log.getLog(ConfigurationRepositoryImpl.class);

    @NonNull
    private final Context context;
    @NonNull
    private final ConfigStorageFactory storageFactory;
    @NonNull
    private volatile Configuration configuration;
    @NonNull
    private final RequestArbiter requestArbiter;

    /**
     * DTO merged from the etalon storage result, set as a side effect of the etalon mapper and
     * passed as the last layer to every mergeConfigurations call for local and server results; it
     * stays null if the etalon load yields no LoadConfigurationResult.
     */
    private DTOConfigurationImpl localConfiguration;

    /**
     * One checker per configuration type, first one for each downloadable type, then replaced by
     * registerOutdatingCheckers for each type found locally; this map itself, not a copy, is
     * handed to the network storage params.
     */
    private Map<ConfigurationType, ConfigurationOutdatingChecker> outdatingCheckers = new HashMap<>();
    @NonNull
    private final ApplicationUpgradeChecker upgradeChecker;

    public ConfigurationRepositoryImpl(@NonNull Context context, @NonNull ConfigStorageFactory storageFabric) {
        this(context, storageFabric, new PreferencesChecker());
    }

    /**
     * Package-visible constructor taking an upgrade checker; the public one supplies a
     * PreferencesChecker. Checkers are created before the local load can overwrite them, and
     * setConfiguration runs last so the non-null field is set before the constructor returns; the
     * constructor blocks on storage work.
     */
    ConfigurationRepositoryImpl(@NonNull Context context, @NonNull ConfigStorageFactory storageFabric,
                                @NonNull ApplicationUpgradeChecker upgradeChecker) {
        this.context = context.getApplicationContext();
        this.storageFactory = storageFabric;
        this.requestArbiter = Locator.locate(this.context, RequestArbiter.class);
        this.upgradeChecker = upgradeChecker;
        initOutdatingCheckers();
        setConfiguration(loadInitialConfiguration());
    }

    @NonNull
    private Configuration loadInitialConfiguration() {
        // Blocks without a timeout. This must finish before the local mapper runs, because it sets
        // localConfiguration, which is merged into local and server results; so the local load
        // starts only after it.
        final Configuration etalonConfiguration = awaitEtalonConfiguration(
                loadEtalonConfiguration());
        final ObservableFuture<Configuration> localConfiguration = loadLocalConfiguration();
        final Configuration configuration = awaitLocalConfiguration(localConfiguration);
        // Fallback order: the local result if it loaded, else the etalon result, else a default
        // built by the factory.
        return configuration != null ? configuration :
                etalonConfiguration != null ? etalonConfiguration :
                        new MailAppConfigurationFactory().createDefaultConfiguration(
                                StorageProviderImpl.getStorageProvider(context),
                                createTimeProvider(),
                                createAnalyticsSender());
    }

    @Nullable
    private Configuration awaitEtalonConfiguration(ObservableFuture<Configuration> etalonFuture) {
        try {
            return etalonFuture.getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to load etalon configuration", e);
            Assertions.createAsserter(context)
                    .handleAssertion("Unable to load etalon configuration", e, Descriptions.log(context));
            return null;
        }
    }

    @Nullable
    private Configuration awaitLocalConfiguration(
            ObservableFuture<Configuration> localConfigurationFuture) {
        // Start time for the load-duration log; only a successful load reports it.
        long start = System.nanoTime();
        try {
            final Configuration localConfiguration =
                    localConfigurationFuture.getOrThrow(2, TimeUnit.SECONDS);
            log.d("Configuration loaded in ms: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
            return localConfiguration;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            log.e("Unable to load local configuration", e);
            MailAppDependencies.analytics(context).localConfigurationLoadError();
            return null;
        }
    }

    /**
     * Sorts the given list in place by ascending type priority, merges each usable raw config into
     * a fresh DTO in that order, then merges the etalon DTO last. Example: pairs with priorities
     * 3, 1, 2 are merged as 1, 2, 3, then etalon; equal priorities keep their list order because
     * Collections.sort is stable. Pairs whose raw config or inner config is null, such as ones
     * added after a failed local read, are skipped. The caller's list is reordered.
     */
    public static DTOConfigurationImpl mergeConfigurations(@NonNull List<Pair<ConfigurationType, DTORawConfiguration>> configurations,
                                                           @Nullable DTOConfigurationImpl etalonConfiguration) {
        final DTOConfigurationImpl bigConfiguration = new DTOConfigurationImpl();
        Collections.sort(configurations, new Comparator<Pair<ConfigurationType, DTORawConfiguration>>() {
            @Override
            public int compare(Pair<ConfigurationType, DTORawConfiguration> lhs, Pair<ConfigurationType, DTORawConfiguration> rhs) {
                if (lhs.first.getPriority() == rhs.first.getPriority()) return 0;
                return lhs.first.getPriority() < rhs.first.getPriority() ? -1 : 1;
            }
        });
        for (Pair<ConfigurationType, DTORawConfiguration> config : configurations) {
            if(config.second != null && config.second.getConfig() != null) {
                bigConfiguration.merge(config.second.getConfig());
            }
        }
        if(etalonConfiguration != null) {
            bigConfiguration.merge(etalonConfiguration);
        }
        return bigConfiguration;
    }

    /**
     * Observes on the background scheduler with an observer given the performance monitor;
     * applying a configuration writes its raw parts to local storage and saves the last request
     * time only after that write.
     */
    @NonNull
    private ObservableFuture<CommandStatus<Configuration>> observeActualConfiguration(ObservableFuture<CommandStatus<Configuration>> configurationFuture) {
        final PerformanceMonitor monitor = PerformanceMonitor.getInstance(context);
        return configurationFuture.observe(Schedulers.background(), new ActualConfigurationObserver(monitor) {
            @Override
            void applyConfiguration(final Configuration result) {
                storageFactory.getLocalStorage().createSaveCommand(result.getRawConfigurations()).execute(requestArbiter).observe(Schedulers.background(), new SuccessObserver<Object>() {

                    @Override
                    public void onDone(Object saved) {
                        // Only a Boolean true from the save command stores the timestamp; false or
                        // any other result leaves the previous time in preferences.
                        if (saved instanceof Boolean && (Boolean) saved) {
                            saveLastConfigurationRequestTime(context, result.getLastCheckTime());
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the command's data to the asserter only when it is an Exception; an
     * IllegalStateException from getData is caught and logged, so that case does not propagate
     * into the mapper.
     */
    private void reportError(@NonNull CommandStatus commandResult, String s) {
        try {
            if (commandResult.getData() instanceof Exception) {
                Assertions.createAsserter(context)
                        .handleAssertion(s, (Exception) commandResult.getData(), Descriptions.log(context));
            }
        } catch (IllegalStateException e) {
            log.e("Data in result null", e);
        }
    }

    /**
     * Seeds a checker for every downloadable type; loadLocalConfiguration later overwrites the
     * entries for types found in local storage.
     */
    private void initOutdatingCheckers() {
        for (ConfigurationType type : ConfigurationType.values()) {
            if (type.isDownloadable()) {
                outdatingCheckers.put(type, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
            }
        }
    }
    /**
     * Written to default shared preferences with apply(), so the new value is visible in memory to
     * getLastConfigurationRequestTime at once while the disk write happens asynchronously.
     */
    public static void saveLastConfigurationRequestTime(Context context, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putLong("prefs_key_last_configuration_request", value)
                .apply();
    }

    /**
     * Returns -1 when no request time was ever saved; that value becomes the last check time of a
     * locally loaded configuration.
     */
    public static long getLastConfigurationRequestTime(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("prefs_key_last_configuration_request", -1);
    }

    /**
     * Returns the future unchanged; loadActualConfiguration routes the server future through it.
     */
    private ObservableFuture<CommandStatus<Configuration>> passThrough(
            ObservableFuture<CommandStatus<Configuration>> repoFuture) {
        return repoFuture;

    }

    /**
     * Starts the config-loading trace, then asks the server with the url parameter values and
     * behavior name of the configuration currently held, so each request depends on the last
     * configuration applied.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadActualConfiguration() {
        PerformanceMonitor.getInstance(context).getConfigLoadingTrace().start();
        return observeActualConfiguration(
                passThrough(loadConfigurationFromServer(new ArrayList<>(configuration.getUrlParams().values()), configuration.getBehaviorName())));
    }

    /**
     * Chains two mappers onto the network load command: the first completes the result with local
     * copies of missing downloadable types, the second turns it into a configuration or an ERROR
     * status.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfigurationFromServer(List<String> ids, String name) {
        final ConfigStorageFactory.NetworkStorageParams networkStorageParams = createNetworkStorageParams(ids, name);
        return storageFactory.getNetworkStorage(networkStorageParams).createLoadCommand().execute(requestArbiter).map(new NullCheckMapper<Object, Object>() {
            @Override
            public Object mapNonNull(@NonNull Object commandResult) {
                if (commandResult instanceof LoadConfigurationResult) {
                    // Fills gaps before merging, so a type absent from the server reply still
                    // contributes its locally stored part.
                    addMissingDownloadableConfigs(((LoadConfigurationResult) commandResult));
                }
                return commandResult;
            }
        }).map(new NullCheckMapper<Object, CommandStatus<Configuration>>() {
            @Override
            public CommandStatus<Configuration> mapNonNull(@NonNull Object commandResult) {
                if (commandResult instanceof LoadConfigurationResult) {
                    final LoadConfigurationResult result = (LoadConfigurationResult) commandResult;
                    // Server parts are merged by priority with the etalon DTO appended last; the
                    // check time is set to now, and observeActualConfiguration later persists it.
                    final DTOConfigurationImpl bigConfiguration = mergeConfigurations(result.getConfigurations(), localConfiguration);

                    MailAppConfiguration configuration = new MailAppConfigurationFactory().createConfiguration(
                            bigConfiguration,
                            StorageProviderImpl.getStorageProvider(context),
                            createTimeProvider(),
                            createAnalyticsSender(),
                            result.getConfigurations());
                    configuration.setLastCheckTime(System.currentTimeMillis());
                    return new CommandStatus.OK<Configuration>(configuration);
                }
                // ERROR and CANCELLED results are reported; any other unexpected result yields an
                // ERROR status without a report.
                if (commandResult instanceof CommandStatus.ERROR
                        || commandResult instanceof CommandStatus.CANCELLED) {
                    reportError((CommandStatus) commandResult, "Unable to load configuration from server");
                }
                return new CommandStatus.ERROR<Configuration>();
            }
        });
    }

    /**
     * Appends, for each downloadable type missing from the result, the locally stored raw config,
     * or null when the local read fails; each missing type costs one blocking local load inside
     * the mapper.
     */
    private void addMissingDownloadableConfigs(LoadConfigurationResult result) {
        for (ConfigurationType type : ConfigurationType.values()) {
            if (type.isDownloadable() && !containsType(result.getConfigurations(), type)) {
                result.addConfiguration(type, loadLocalRawConfiguration(type));
            }
        }
    }

    /**
     * Compares enum types by identity in a linear scan.
     */
    private boolean containsType(List<Pair<ConfigurationType, DTORawConfiguration>> configurations, ConfigurationType type) {
        for (Pair<ConfigurationType, DTORawConfiguration> pair : configurations) {
            if (pair.first == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the bundled etalon parts and, as a side effect, stores their merge, without an etalon
     * layer, in localConfiguration. The last check time is set to 0, unlike the server result's
     * current time or the local result's stored time.
     */
    private ObservableFuture<Configuration> loadEtalonConfiguration() {
        return storageFactory.getEtalonStorage().createLoadCommand().execute(requestArbiter).
                map(new NullCheckMapper<Object, Configuration>() {
                    @Override
                    public Configuration mapNonNull(@NonNull Object commandResult) {
                        if (commandResult instanceof LoadConfigurationResult) {
                            final LoadConfigurationResult result = (LoadConfigurationResult) commandResult;
                            localConfiguration = mergeConfigurations(
                                    result.getConfigurations(), null);
                            MailAppConfiguration conf =  new MailAppConfigurationFactory().createConfiguration(
                                    localConfiguration,
                                    StorageProviderImpl.getStorageProvider(context),
                                    createTimeProvider(),
                                    createAnalyticsSender(),
                                    result.getConfigurations());
                            conf.setLastCheckTime(0);
                            return conf;
                        }
                        if (commandResult instanceof CommandStatus.ERROR
                                || commandResult instanceof CommandStatus.CANCELLED) {
                            reportError((CommandStatus) commandResult, "Unable to load etalon configuration");
                        }
                        // This null becomes the value awaitEtalonConfiguration returns, and
                        // loadInitialConfiguration then uses the next fallback.
                        return null;
                    }
                });
    }

    private TimeProvider createTimeProvider() {
        return TimeUtils.Time.create(context);
    }

    private AnalyticsSender createAnalyticsSender() {
        return new AnalyticsSenderImpl(context);
    }

    /**
     * Synchronously loads one type from local storage and returns the raw config of the first pair
     * in the result; any exception, such as from a result of another class, a null result or an
     * empty list, is logged and gives null.
     */
    private DTORawConfiguration loadLocalRawConfiguration(final ConfigurationType configurationType) {
        log.d("Loading local configuration for " + configurationType);
        try {
            return ((LoadConfigurationResult) storageFactory.getLocalStorage().createLoadTypesCommand(Collections.singletonList(configurationType))
                    .execute(requestArbiter).getOrThrow()).getConfigurations().get(0).second;
        } catch (Exception e) {
            log.w("Loading local configuration for " + configurationType + " failed", e);
            return null;
        }
    }

    /**
     * Maps the local load result to a configuration built from the priority-merged local parts
     * plus the etalon DTO, with the last check time read from preferences.
     */
    private ObservableFuture<Configuration> loadLocalConfiguration() {
        log.d("Configuration loaded in started");
        return storageFactory.getLocalStorage().createLoadCommand().execute(requestArbiter).
                map(new NullCheckMapper<Object, Configuration>() {
                    @Override
                    public Configuration mapNonNull(@NonNull Object commandResult) {
                        if (commandResult instanceof LoadConfigurationResult) {
                            final LoadConfigurationResult result = (LoadConfigurationResult) commandResult;
                            final MailAppConfiguration conf = new MailAppConfigurationFactory().createConfiguration(
                                    mergeConfigurations(result.getConfigurations(), localConfiguration),
                                    StorageProviderImpl.getStorageProvider(context),
                                    createTimeProvider(),
                                    createAnalyticsSender(), result.getConfigurations());
                            conf.setLastCheckTime(getLastConfigurationRequestTime(context));
                            // Replaces the seeded checkers with new ones for every type found
                            // locally, and adds entries for locally present types that are not
                            // downloadable.
                            registerOutdatingCheckers(result.getConfigurations());
                            return conf;
                        }
                        if (commandResult instanceof CommandStatus.ERROR
                                || commandResult instanceof CommandStatus.CANCELLED) {
                            reportError((CommandStatus) commandResult, "Unable to load local configuration");
                        }
                        return null;
                    }
                });
    }

    private void registerOutdatingCheckers(List<Pair<ConfigurationType, DTORawConfiguration>> configurations) {
        for (Pair<ConfigurationType, DTORawConfiguration> config : configurations) {
            outdatingCheckers.put(config.first, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
        }
    }

    @NotNull
    @Override
    public ObservableFuture<CommandStatus<Configuration>> getActualConfiguration() {
        return loadActualConfiguration()
                .map(new ObservableFuture.Mapper<CommandStatus<Configuration>, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> map(CommandStatus<Configuration> from) {
                        if (NetworkCommand.statusOK(from)) {
                            configuration = from.getData();
                        }
                        return from;
                    }
                });
    }

    @NonNull
    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    private void setConfiguration(@NonNull Configuration configuration) {
        this.configuration = configuration;
    }

    @NonNull
    protected ConfigStorageFactory.NetworkStorageParams createNetworkStorageParams(List<String> ids, String behaviorName) {
        return new ConfigStorageFactory.NetworkStorageParams(
                outdatingCheckers, ids, behaviorName, configuration.getAdvertisingId(),
                configuration.getCopyrightUrl(), configuration.getPushToken());
    }

}
