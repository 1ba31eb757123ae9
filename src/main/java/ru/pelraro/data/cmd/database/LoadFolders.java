/*
 * Loads every folder of one account, given as the params string, and returns them as a read-only
 * list on the "DATABASE" executor. Subclasses can change the query through two hooks. applyBuilder
 * runs on the QueryBuilder before the where clause starts. applyWhere runs after the account
 * condition is added, so anything it adds has to join that condition, for example with and().
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadFolders")
public class LoadFolders extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog(LoadFolders.class);

    public LoadFolders(Context applicationContext, String account) {
        super(applicationContext, MailBoxFolder.class, account);
    }

    /**
     * Hook for ordering, limits or column selection; the default returns the builder unchanged.
     */
    protected QueryBuilder<MailBoxFolder,Integer> applyBuilder(QueryBuilder<MailBoxFolder,
            Integer> builder) {
        return builder;
    }

    /**
     * Hook for extra conditions. It receives a Where that already holds the account equality and
     * returns the Where to query; the default returns it unchanged.
     */
    protected Where<MailBoxFolder,Integer> applyWhere(Where<MailBoxFolder,Integer> where)
            throws SQLException {
        return where;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> rawDao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> builder = rawDao.queryBuilder();
        builder = applyBuilder(builder);
        // The account condition is set before applyWhere runs, so the hook receives it already in
        // place.
        Where<MailBoxFolder, Integer> where = builder.where();
        where.eq("account", getParams());
        where = applyWhere(where);
        List<MailBoxFolder> folders = Collections.unmodifiableList(where.query());
        log.d("Loaded " + folders.size() + " folders from db");
        return new AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>(folders);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
