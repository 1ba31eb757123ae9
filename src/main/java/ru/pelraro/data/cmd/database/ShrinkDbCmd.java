/*
 * Shrinks the database through DBShrinkHelper with the supplied transfer while keeping the ORMLite
 * DAO object caches across the reopen. Before the shrink, each entity DAO's cache is saved from
 * the old helper. After it, OrmContentProvider reopens the database and the saved caches are put
 * on the new helper's DAOs. The shrink can stop early once the running thread is interrupted.
 * Elapsed time and the shrink result name are logged and sent to analytics, and the command
 * returns OK whatever the shrink result.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.DBShrinkHelper;
import ru.pelraro.logic.shrink.ShrinkTerminationCondition;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ShrinkDbCmd")
public class ShrinkDbCmd extends Command<ShrinkDbCmd.Params, CommandStatus> {

    private static final Log LOG = Log.getLog(ShrinkDbCmd.class);
    private final Context context;
    /**
     * Maps each entity class to its cache. saveObjectCaches fills it and restoreObjectCaches reads
     * it; a class with no entry passes null to setObjectCache.
     */
    private final Map<Class<?>, ObjectCache> objectCaches;
    /**
     * Set in onExecute just before reportDuration reads it through getDurationMs.
     */
    private long durationMs;

    private Context getContext() {
        return context;
    }

    private Long getDurationMs() {
        return durationMs;
    }

    private void reportDuration(String resultCode) {
        long duration = getDurationMs();
        LOG.d(String.format("Shrink took %d ms with result code %s", duration, resultCode));
        MailAppDependencies
            .analytics(getContext())
            .sendDBUpdateDurationAnalytics(new TimerEvaluator("100").evaluate(duration), resultCode);
    }

    private static class SwapDbCondition implements ShrinkTerminationCondition {

        @Override
        public boolean shouldContinue() {
            // shouldContinue turns false as soon as the running thread's interrupt flag is set;
            // isInterrupted does not clear the flag.
            return !Thread.currentThread().isInterrupted();
        }
    }

    private void restoreObjectCaches(SqliteHelper helper) {
        for(Class<?> clazz : SqliteHelper.getEntityClasses()) {
            try {
                ObjectCache objectCache = objectCaches.get(clazz);
                helper.getDao(clazz).setObjectCache(objectCache);
            } catch (SQLException e) {
                LOG.w("Unable to get dao for " + clazz.getSimpleName());
            }
        }
    }

    private void saveObjectCaches(SqliteHelper helper) {
        for(Class<?> clazz : SqliteHelper.getEntityClasses()) {
            try {
                // This must run before the shrink, while the old helper's DAOs still hold the
                // caches that will be moved to the reopened database.
                ObjectCache objectCache = helper.getDao(clazz).getObjectCache();
                objectCaches.put(clazz, objectCache);
            } catch (SQLException e) {
                LOG.w("Unable to get dao for " + clazz.getSimpleName());
            }
        }
    }

    public ShrinkDbCmd(Context context, Params params) {
        super(params);
        this.context = context;
        this.objectCaches = new HashMap<>();
        // The status stays NOT_EXECUTED until onExecute has run.
        setResult(new CommandStatus.NOT_EXECUTED<>());

    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        // nanoTime is monotonic, which suits measuring elapsed time.
        long start = System.nanoTime();
        DBShrinkHelper shrinkHelper = new DBShrinkHelper(context, getParams().getTransfer());
        saveObjectCaches(getParams().getHelper());
        DBShrinkHelper.ShrinkResult result = shrinkHelper.shrinkDatabase(getParams().getHelper(), new SwapDbCondition());
        // The reopened helper is new, so the caches saved from the old helper's DAOs are attached
        // to its DAOs.
        restoreObjectCaches((SqliteHelper) OrmContentProvider.reopenDatabase(context, "com.my.mailbox.content"));
        long end = System.nanoTime();
        // Integer conversion truncates, for example 250,999,999 ns becomes 250 ms.
        durationMs = TimeUnit.MILLISECONDS.convert(end - start, TimeUnit.NANOSECONDS);
        reportDuration(result.name());
        // OK is returned whatever the shrink result; the result name reaches only the log and
        // analytics.
        return new CommandStatus.OK<>();
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {
        private final SqliteHelper helper;
        private final Transfer<TransferResult, SqliteHelper> transfer;

        public Params(SqliteHelper helper, Transfer<TransferResult, SqliteHelper> transfer) {
            this.helper = helper;
            this.transfer = transfer;
        }

        public SqliteHelper getHelper() {
            return helper;
        }

        public Transfer<TransferResult, SqliteHelper> getTransfer() {
            return transfer;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Both fields are compared with null checks, so two Params with null in the same
            // places are equal.
            if (helper != null ? !helper.equals(params.helper) : params.helper != null) return false;
            return !(transfer != null ? !transfer.equals(params.transfer) : params.transfer != null);

        }

        @Override
        public int hashCode() {
            int result = helper != null ? helper.hashCode() : 0;
            result = 31 * result + (transfer != null ? transfer.hashCode() : 0);
            return result;
        }
    }
}
