/*
 * Base for commands that change MailMessage rows and then pass the counter changes on. execute
 * asks the subclass for a CountersChangesDigest and applies it to the folder counters for the
 * login. It then refreshes the account counters, applies the digest to the thread counters and
 * returns it with the undo holder. A SQLException from any step is printed and returned as an
 * error response. The command runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public abstract class UpdateMailMessageBase<P extends ServerCommandBaseParams>
        extends BaseThreadsAndMailsDbCmd<P, MailMessage, Integer> {

    protected UpdateMailMessageBase(final Context context, final P params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Runs first. The digest it returns goes unchanged to both apply steps and back to the caller.
     */
    protected abstract CountersChangesDigest buildDigest(final Dao<MailMessage, Integer> dao) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(final Dao<MailMessage, Integer> dao) {
        try {
            final CountersChangesDigest digest = buildDigest(dao);
            final String login = getParams().getLogin();
            applyFolderCountersChanges(digest, login);
            refreshAccountCounters(login);
            applyThreadCountersChanges(digest, login);
            return new AsyncDbHandler.CommonResponse<>(digest, getUndoHolder());
        } catch (final SQLException e) {
            e.printStackTrace();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(final ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
