/*
 * Treats the ids as thread ids and gathers sender addresses from two sources. The first is
 * messages of the account in the params folder whose mail_thread_id is among the ids. The second
 * is every representation of the account's MailThread rows with those ids. Params adds the folder
 * id to the base params and to their equality.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class GetEmailsInAddressbookByThreadsIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookByThreadsIds.Params> {
    public GetEmailsInAddressbookByThreadsIds(Context context, GetEmailsInAddressbookByThreadsIds.Params params) {
        super(context, params);
    }

    @Override
    protected Set<String> loadSenders(Dao<MailMessage, Integer> dao, String... params) throws SQLException {
        Set<String> senders = new HashSet<>();
        // Only this message query is limited to the folder. The thread query below has no folder
        // condition.
        List<MailMessage> mails = dao.queryBuilder().where().eq("account", getParams().getAccount()).and().eq("mFolder", ((Params)getParams()).folderId).and().in("mail_thread_id", (Object[]) params).query();
        // A second DAO is obtained for MailThread. Each representation goes through the same From
        // parsing as a message.
        for (MailThread mailThread : getDao(MailThread.class).queryBuilder().where().in("_id", (Object[]) params).and().eq("account", getParams().getAccount()).query()) {
            for (MailThreadRepresentation mailThreadRepresentation : mailThread.getMailThreadRepresentations()) {
                senders.add(getSenderEmail(mailThreadRepresentation));
            }
        }
        for (MailMessage mail : mails) {
            senders.add(getSenderEmail(mail));
        }
        return senders;
    }

    public static class Params extends GetEmailsInAddressbookBase.Params {
        private final long folderId;

        public Params(String account, long folderId, String... mailIds) {
            super(account, mailIds);
            this.folderId = folderId;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            // super.equals has already checked the exact class and the account and ids, so only
            // folderId remains to compare.
            return this.folderId == ((Params) o).folderId;
        }

        public int hashCode() {
            // Folds the long into an int by XOR of its high and low halves. For folderId 5 the
            // added part is 5, giving super hash * 31 + 5.
            return (super.hashCode() * 31) + ((int) (this.folderId ^ (this.folderId >>> 32)));
        }
    }
}
