/*
 * Gives LoadEntity what it needs for a MailThread: a query matching both the row id and the
 * account, a fresh MailThread as the empty result, and the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads a thread of the account by its id; an empty thread when it is not stored.
 */
public class LoadThread extends LoadEntity<String, MailThread> {

    public LoadThread(Context context, AccountAndIdParams<String> params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected MailThread createEmptyEntity() {
        // Used when no row matches, so callers get a new, empty MailThread instead of null.
        return new MailThread();
    }

    @Override
    protected QueryBuilder<MailThread, Integer> buildQuery(Dao<MailThread, Integer> dao) throws SQLException {
        QueryBuilder<MailThread, Integer> builder = dao.queryBuilder();
        // The account condition keeps an id stored under another account from matching.
        builder.where().eq(BaseColumns._ID, getParams().getId()).and().eq(MailThread.COL_NAME_ACCOUNT, getParams().getAccount());
        return builder;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
