/*
 * Sets the length_flagged column to zero on thread representation rows whose mail_thread is one of
 * the threads that threadsByIdsQuery finds for this account and the params' thread ids. Its two
 * hooks supply the update value and the extra filter to MarkThreadsDbCmd.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Takes the flags off threads, in their representations in every folder of the account of the
 * mailbox context.
 */
public class MarkUnFlagThreadsDbCmd extends MarkThreadsDbCmd {

    private final String account;

    public MarkUnFlagThreadsDbCmd(Context context, Params params, MailboxContext mailboxContext) {
        super(context, params);
        // The login is read once, here, so the account the command filters on is fixed from
        // construction on.
        this.account = mailboxContext.getProfile().getLogin();
    }

    @Override
    protected void configureUpdate(UpdateBuilder<MailThreadRepresentation, Integer> update) throws SQLException {
        update.updateColumnValue("length_flagged", 0);
    }

    /**
     * and() adds this condition to any already on the where; the subquery selects only the id
     * column, so mail_thread is compared against thread ids.
     */
    @Override
    protected void configureWhere(Where<MailThreadRepresentation, Integer> where) throws SQLException {
        where.and().in("mail_thread", threadsByIdsQuery(account, getParams().getThreadIds()).selectColumns("id"));
    }
}
