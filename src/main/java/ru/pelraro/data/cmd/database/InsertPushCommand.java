/*
 * Stores or updates a new-mail push row and returns the number of lines changed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.push.NewMailPush;

public class InsertPushCommand extends DatabaseCommandBase<NewMailPush, NewMailPush, Integer> {

    public InsertPushCommand(Context context, NewMailPush params) {
        super(context, NewMailPush.class, params);
    }

    /**
     * Reuse is decided by ReusePolicy.ByCommand, built from this command and the
     * SyncCacheController class.
     */
    @NonNull
    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }

    /**
     * createOrUpdate updates a row with the same id or inserts a new one, and the result is the
     * DAO's changed-line count.
     */
    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, Integer> execute(Dao<NewMailPush, Integer> dao)
            throws SQLException {
        int result = dao.createOrUpdate(getParams()).getNumLinesChanged();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
