/*
 * Collects the distinct ids of changed rows in one folder for the current profile login, from
 * either messages or threads. The IdType in the params supplies both the entity class used for the
 * DAO and a raw SQL template that takes the folder id and the login. execute formats that
 * template, runs it as a raw query, and returns the first column of every row as a String array
 * with duplicates removed.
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
import ru.pelraro.logic.content.MailboxContext;

public class SelectDirtyIdsInFolder<T, ID> extends DatabaseCommandBase<SelectDirtyIdsInFolder.Params<T>, T, ID> {

    public SelectDirtyIdsInFolder(Context context, Params<T> params) {
        // The entity class comes from the IdType, so the DAO and the SQL template always refer to
        // the same table.
        super(context, params.getIdType().getEntityClass(), params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao) throws SQLException {
        // the login is placed inside a quoted SQL literal, so quotes are doubled
        List<String[]> result = dao.queryRaw(String.format(getParams().getIdType().getQueryStatement(),
                getParams().getFolderId(),
                getParams().getMailboxContext().getProfile().getLogin().replace("'", "''"))).getResults();
        // Only the first column of each row is kept, which is _id for both templates. The set
        // drops duplicate ids and does not keep the row order.
        Set<String> ids = new HashSet<>();
        for (String[] idsPair : result) {
            ids.add(idsPair[0]);
        }
        // The response carries a String array sized to the number of distinct ids.
        return new AsyncDbHandler.CommonResponse<>(ids.toArray(new String[ids.size()]));
    }

    /**
     * Folder id, id type and mailbox context whose profile login scopes the query.
     */
    public static class Params<T> {

        private final long folderId;
        private final IdType<T> idType;
        private final MailboxContext mailboxContext;

        public Params(MailboxContext mailboxContext, long folderId, IdType<T> idType) {
            this.mailboxContext = mailboxContext;
            this.folderId = folderId;
            this.idType = idType;
        }

        public long getFolderId() {
            return folderId;
        }

        public IdType<T> getIdType() {
            return idType;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }
    }

    /**
     * The constructor is private, so messageIdType and threadIdType are the only instances.
     */
    public static class IdType<T> {

        public static final IdType<MailMessage> messageIdType;
        public static final IdType<MailThread> threadIdType;

        private final Class<T> entityClass;
        private final String queryStatement;

        private IdType(Class<T> entityClass, String queryStatement) {
            this.entityClass = entityClass;
            this.queryStatement = queryStatement;
        }

        public Class<T> getEntityClass() {
            return entityClass;
        }

        public String getQueryStatement() {
            return queryStatement;
        }

        static {
            // The plain %s markers take the folder id and then the login, in argument order. Both
            // _id and id are selected, but only _id is read.
            messageIdType = new IdType<>(MailMessage.class,
                    "SELECT `_id`,`id` FROM `mail_message` WHERE ((`mFolder` = %s AND `account` = '%s' ) AND `changes` <> 0 ) ");
            // Explicit indexes are needed because the login (%2$s) comes before the folder id
            // (%1$s) in the text, while the arguments are always passed folder id first.
            threadIdType = new IdType<>(MailThread.class,
                    "SELECT `_id` FROM `mail_thread` WHERE (`account` = '%2$s' AND EXISTS (SELECT * FROM `mail_thread_representation` WHERE ((`folder_id` = %1$s AND `changes` <> 0) AND `mail_thread` = mail_thread.id)))");
        }
    }
}
