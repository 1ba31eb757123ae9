/*
 * Collects MailItem objects of one account from two tables: MailMessage rows by id and
 * MailThreadRepresentation rows for the given threads, both limited to the given folders. The
 * command's own DAO serves the mails, while the thread and representation DAOs come from getDao.
 * An empty folder list returns at once, and an empty mail or thread id list skips its own query.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;

/**
 * Loads, for one account, the mails with the given ids and the representations of the given
 * threads, both within the given folders: the mails first, then the threads.
 */
public class GetMailsAndThreadRepresentaionsByIds extends DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params, MailItem, Integer> {

    @SuppressWarnings("unchecked")
    public GetMailsAndThreadRepresentaionsByIds(Context context, Params params) {
        // The command's own DAO is that of the mails, which are mail items.
        super(context, (Class<MailItem>) (Class<?>) MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailItem, Integer> execute(@NonNull Dao<MailItem, Integer> mailsDao) throws SQLException {
        Params params = getParams();
        List<MailItem> items = new ArrayList<>();
        // An empty IN () is not valid SQL, so empty id lists select nothing without a query.
        if (params.getFolderIds().isEmpty()) {
            // Returns an empty list with count 0, whatever ids were asked for.
            return new AsyncDbHandler.CommonResponse<>(items, 0);
        }
        if (!params.getMailIds().isEmpty()) {
            // Mails must match account, folder and id together, so an id stored under another
            // account or in another folder is left out.
            items.addAll(mailsDao.queryBuilder().where()
                    .eq("account", params.getAccount()).and()
                    .in("mFolder", params.getFolderIds()).and()
                    .in("_id", params.getMailIds())
                    .query());
        }
        if (!params.getThreadIds().isEmpty()) {
            // The thread query selects a single column so it can serve as the right side of the IN
            // below. It also carries the account check, since the representation query has none of
            // its own.
            QueryBuilder<MailThread, Integer> threadsQuery = this.<MailThread, Integer>getDao(MailThread.class).queryBuilder();
            threadsQuery.selectColumns("id");
            threadsQuery.where().eq("account", params.getAccount()).and().in("_id", params.getThreadIds());
            Dao<MailThreadRepresentation, Integer> representationsDao = getDao(MailThreadRepresentation.class);
            // A representation must lie in one of the folders and belong to a thread the subquery
            // picked: folders [5] with threads ["t1"] give only t1's representation in folder 5.
            items.addAll(representationsDao.queryBuilder().where()
                    .in("folder_id", params.getFolderIds()).and()
                    .in("mail_thread", threadsQuery)
                    .query());
        }
        return new AsyncDbHandler.CommonResponse<>(items, items.size());
    }

    public static class Params {
        private final String account;
        private final List<Long> folderIds;
        private final List<String> mailIds;
        private final List<String> threadIds;

        /**
         * execute always calls isEmpty on the folder list, and on both id lists whenever folders
         * are given.
         */
        public Params(String account, List<Long> folderIds, List<String> mailIds, List<String> threadIds) {
            this.account = account;
            this.folderIds = folderIds;
            this.mailIds = mailIds;
            this.threadIds = threadIds;
        }

        public String getAccount() {
            return account;
        }

        public List<Long> getFolderIds() {
            return folderIds;
        }

        public List<String> getMailIds() {
            return mailIds;
        }

        public List<String> getThreadIds() {
            return threadIds;
        }
    }
}
