/*
 * Runs one database operation as a command on the "DATABASE" executor. onExecute looks up the DAO
 * for the entity class and hands it, together with this object, to an AsyncDbHandler, whose
 * request callback is the subclass's execute(Dao). It then records OK, or FAILED plus the error
 * message, in the logger parameters. DAOs come from a per-instance provider when one is set and
 * otherwise from a shared default backed by GlobalContentDaoProvider. Subclasses can snapshot rows
 * into an undo holder before changing them; the holder is created on the first snapshot and then
 * kept for the command's life.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.dao.DaoProvider;
import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class DatabaseCommandBase<P, T, ID> extends CommandWithExecutionInfo<P, AsyncDbHandler.CommonResponse<T, ID>> implements AsyncDbHandler.CustomRequest<T, ID> {

    /**
     * Shared fallback for every command whose own provider is null.
     */
    private static DaoProvider defaultDaoProvider = new ContentDaoProvider();

    private final AsyncDbHandler dbHandler = new AsyncDbHandler();
    /**
     * Null means resolveDaoProvider falls back to defaultDaoProvider.
     */
    private DaoProvider daoProvider = null;
    private final Class<T> entityClass;
    private final Context context;
    private UndoHolder undoHolder;

    public DatabaseCommandBase(final Context context, Class<T> entityClass, final P params) {
        super(params);
        // Keeps the application context rather than the passed one, so a long-lived command does
        // not hold on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.entityClass = entityClass;
    }

    private static class ContentDaoProvider implements DaoProvider {
        @Override
        public <T, ID> Dao<T, ID> getDao(Context context, Class<T> entityClass) {
            return GlobalContentDaoProvider.getDao(context, entityClass);
        }
    }

    /**
     * Copies every row the query selects into the undo holder as a TableUndoInfo carrying the
     * table name, column names, raw string values and whether undo should treat the rows as
     * removed. Only the first call fixes the holder type: a first selection of 200 rows picks
     * PersistentUndoHolder, one of 150 picks InMemoryUndoHolder, and later calls append to that
     * same holder whatever their size. countOf runs its own count query before the raw select.
     */
    private <V> void recordUndoInfo(String table, Class<V> entityClass, QueryBuilder<V, ?> queryBuilder, boolean removeEntities) throws SQLException {
        if (undoHolder == null) {
            // large selections are kept on disk instead of in memory
            if (queryBuilder.countOf() > 150L) {
                undoHolder = new PersistentUndoHolder(getContext());
            } else {
                undoHolder = new InMemoryUndoHolder();
            }
        }
        GenericRawResults<String[]> rawResults = queryBuilder.queryRaw();
        for (String[] result : rawResults) {
            TableUndoInfo item = new TableUndoInfo<>(entityClass, table, rawResults.getColumnNames(), result, removeEntities);
            undoHolder.addUndoInfo(item);
        }
        // Flushed once after all rows of this selection are added, not once per row.
        undoHolder.flush();
    }

    private DaoProvider resolveDaoProvider() {
        return daoProvider != null ? daoProvider : defaultDaoProvider;
    }

    /**
     * A null status fails the instanceof test and counts as not OK, as does any object that is not
     * a CommonResponse; otherwise OK means no exception was captured.
     */
    public static boolean statusOK(Object status) {
        if (!(status instanceof AsyncDbHandler.CommonResponse)) {
            return false;
        } else {
            return ((AsyncDbHandler.CommonResponse) status).getException() == null;
        }
    }

    private void logFailure(Throwable e) {
        getParamsForLogger().put("result", "FAILED");
        if (e != null) {
            getParamsForLogger().put("error", e.getMessage());
        }
    }

    private void logResult(AsyncDbHandler.CommonResponse<T, ID> result) {
        if (statusOK(result)) {
            getParamsForLogger().put("result", "OK");
        } else {
            logFailure(result.getException());
        }
    }

    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector service) {
        try {
            Dao<T,ID> dao = getDao(entityClass);
            // dbHandler.execute can throw InterruptedException; that case is logged as FAILED and
            // returned as a response wrapping the exception, so callers get a response object
            // either way.
            AsyncDbHandler.CommonResponse<T, ID> result = dbHandler.execute(dao, this);
            logResult(result);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
            logFailure(e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector service) {
        return service.getExecutor("DATABASE");
    }

    protected <V> void saveUndoInfo(String table, Class<V> entityClass, QueryBuilder<V, ?> queryBuilder) throws SQLException {
        recordUndoInfo(table, entityClass, queryBuilder, false);
    }

    protected <V> void saveUndoInfoWithRemoval(String table, Class<V> entityClass, QueryBuilder<V, ?> queryBuilder) throws SQLException {
        recordUndoInfo(table, entityClass, queryBuilder, true);
    }

    /**
     * Resolves through the instance provider or the shared default on every call, so the same
     * application context serves every DAO the command needs, not only the entity's own.
     */
    protected final <T, ID> Dao<T, ID> getDao(Class<T> aClass) {
        return resolveDaoProvider().getDao(context, aClass);
    }

    /**
     * getDao under another name the commands call it by.
     */
    protected final <T, ID> Dao<T, ID> getEntityDao(Class<T> aClass) {
        return getDao(aClass);
    }

    /**
     * Gives collaborators such as reference repositories a provider bound to this command's
     * context and DAO resolution, so they look up DAOs the same way the command does.
     */
    protected DatabaseDaoProvider createDaoProvider() {
        return new DatabaseDaoProvider() {
            @NotNull
            @Override
            public <T> Dao<T, Object> getDao(@NotNull Class<T> tClass) {
                return resolveDaoProvider().getDao(context, tClass);
            }
        };
    }

    public Context getContext() {
        return context;
    }

    /**
     * When nothing has been recorded, returns a new empty in-memory holder that is not stored, so
     * each such call gets a different empty instance.
     */
    protected UndoHolder getUndoHolder() {
        return undoHolder == null ? new InMemoryUndoHolder() : undoHolder;
    }

    /**
     * The event name uses the canonical class name, while the parameter name uses the simple name.
     */
    @Override
    public String getLoggerEventName() {
        return getClass().getCanonicalName();
    }

    @Override
    public String getLoggerParamName() {
        return getClass().getSimpleName();
    }
}
