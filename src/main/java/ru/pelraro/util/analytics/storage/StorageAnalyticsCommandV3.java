/*
 * Gathers app storage statistics and reports them to analytics as size ranges. Execution runs on
 * the FILE_IO executor. It builds a size tree of the app data folder and the external cache
 * folders, splits its paths into main and other maps through TreeRepresentator and
 * StorageEvaluator, and logs both. It then logs total and free device space through
 * StorageStateEvaluator.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "StorageAnalyticsCommandV3")
public class StorageAnalyticsCommandV3 extends Command<Void, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(StorageAnalyticsCommandV3.class);
    private final Context context;

    public StorageAnalyticsCommandV3(Context context) {
        // The command takes no parameters, so its Void argument is null.
        super(null);
        this.context = context;
    }

    private Map<String, String> buildFreeSpaceInfo() {
        StorageStateEvaluator evaluator = new StorageStateEvaluator(context);
        return evaluator.getStorageState();
    }

    /**
     * Lists the paths that count as main storage parts: one per tracked cache and tracked data
     * entry from the configuration, plus files_only under each. For tracked caches ["images"] and
     * no tracked data, the result is root>caches>images, root>caches>files_only and
     * root>data>files_only.
     */
    private List<String> buildMainTreePaths() {
        List<String> mainTrees = new ArrayList<>();
        Configuration.AdditionalAppSizeTrackingConfig appSizeTrackingConfig =
                ConfigurationRepository.getRepository(context).getConfiguration().getAdditionalAppSizeTrackingConfig();

        List<String> cachesPaths = new ArrayList<>(appSizeTrackingConfig.getTrackedCaches());
        cachesPaths.add("files_only");

        List<String> dataPaths = new ArrayList<>(appSizeTrackingConfig.getTrackedData());
        dataPaths.add("files_only");

        for (String s : cachesPaths) {
            mainTrees.add("root>caches>" + s);
        }

        for (String s : dataPaths) {
            mainTrees.add("root>data>" + s);
        }

        return mainTrees;
    }

    private void logStorageInfo(MailAppAnalytics analytics) {
        // Starts with two null maps so that, when no data folder is available, both analytics
        // calls still receive an empty map rather than null.
        Pair<Map<String, String>, Map<String, String>> info = new Pair<>(null, null);
        File dataDir = ContextCompat.getDataDir(context);
        if (dataDir != null) {
            // Depth 3 keeps root, its data and caches nodes and their direct children, which is
            // the depth at which main paths are listed.
            Node root = TreeConstructor.buildTree(dataDir, context.getExternalCacheDirs(), 3);
            info = TreeRepresentator.represent(root, buildMainTreePaths(), new StorageEvaluator());
        }
        analytics.logStorageInfo(info.first != null ? info.first : new HashMap<String, String>());
        analytics.logStorageInfoOther(info.second != null ? info.second : new HashMap<String, String>());
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        logStorageInfo(analytics);
        analytics.logFreeSpaceInfo(buildFreeSpaceInfo());
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

}
