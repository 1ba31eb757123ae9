/*
 * Removes rows of the karma delete-action table in the local database with one ORMLite delete
 * statement. The constructor turns the mailbox context into the account login and packs it with
 * the sender and the mail ids into Params. execute reads those Params to build the statement's
 * condition. The account condition is always ANDed in, so rows of other accounts on the same table
 * are never touched. Params compare all three fields for equality and hashing.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.karma.DeleteActionEntity;

/**
 * Once mails are unsubscribed from, the deletions of them no longer count toward their senders'
 * karma: deletes the account's delete actions of those mails, and of the whole sender when one is
 * given. The count is the number of rows deleted.
 */
public class CleanKarmaAfterUnsubscribeMessageCmd extends DatabaseCommandBase<CleanKarmaAfterUnsubscribeMessageCmd.Params, DeleteActionEntity, Long> {

    /**
     * sender may be null, and then only the rows of the given mail ids go.
     */
    public CleanKarmaAfterUnsubscribeMessageCmd(Context context, MailboxContext mailboxContext,
                                                @Nullable String sender, Collection<String> messageIds) {
        // The login is resolved once, here, so the command keeps the account it was built for.
        super(context, DeleteActionEntity.class, new Params(MailboxContextUtil.getLogin(mailboxContext), sender, messageIds));
    }

    @Override
    public AsyncDbHandler.CommonResponse<DeleteActionEntity, Long> execute(Dao<DeleteActionEntity, Long> dao) throws SQLException {
        // The condition is taken from this builder, so the delete below runs with it.
        DeleteBuilder<DeleteActionEntity, Long> builder = dao.deleteBuilder();
        Where<DeleteActionEntity, Long> where = builder.where();
        // With a sender, a row goes when it is the account's and either its mail is among
        // messageIds or its sender matches. For example, account a, sender s and ids [m1] delete
        // a's row for m1 and also every row of a from s, whatever the mail.
        if (getParams().sender != null) {
            where.and(where.eq(DeleteActionEntity.COL_NAME_ACCOUNT, getParams().account),
                    where.or(where.in(DeleteActionEntity.COL_NAME_MAIL, getParams().messageIds),
                            where.eq(DeleteActionEntity.COL_NAME_SENDER, getParams().sender)));
        } else {
            where.and(where.eq(DeleteActionEntity.COL_NAME_ACCOUNT, getParams().account),
                    where.in(DeleteActionEntity.COL_NAME_MAIL, getParams().messageIds));
        }
        // delete() runs the statement and returns the number of rows removed, which becomes the
        // response's value; zero when nothing matched.
        return new AsyncDbHandler.CommonResponse<>(builder.delete());
    }

    public static class Params {
        private final String account;
        @Nullable
        private final String sender;
        private final Collection<String> messageIds;

        public Params(String account, @Nullable String sender, Collection<String> messageIds) {
            this.account = account;
            this.sender = sender;
            // The collection is kept as passed, not copied, so later changes to it by the caller
            // show in these Params.
            this.messageIds = messageIds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // messageIds is compared by the collection's own equals, so with lists the order of
            // the ids counts.
            return java.util.Objects.equals(account, params.account) && java.util.Objects.equals(sender, params.sender)
                    && java.util.Objects.equals(messageIds, params.messageIds);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(account, sender, messageIds);
        }
    }
}
