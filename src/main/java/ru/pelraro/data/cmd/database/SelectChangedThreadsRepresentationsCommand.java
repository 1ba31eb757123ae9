/*
 * Returns the thread representations of one account that have pending changes and belong to real
 * threads with messages in the same folder. The SQL for the message and thread check is built once
 * from a template with table and column names filled in. The account is added to it at execution
 * time. The query also excludes a fixed set of folder ids and the trash folder, and keeps only
 * representations whose thread is in an account-scoped thread id subquery.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectChangedThreadsRepresentationsCommand
        extends DatabaseCommandBase<SelectChangedThreadsRepresentationsCommand.Params, MailThreadRepresentation, Integer> {

    /**
     * Equality and hash depend only on the account string.
     */
    public static class Params {
        private final String account;

        public Params(String account) {
            this.account = account;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return account.equals(params.account);

        }

        @Override
        public int hashCode() {
            return account.hashCode();
        }
    }

    /**
     * Built once when the class loads. Only the {params_acc_id} placeholder is left to fill per
     * execution.
     */
    private static final String threadsQueryTemplate = buildQueryTemplate();

    public SelectChangedThreadsRepresentationsCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    /**
     * A representation passes if the account's messages, grouped by thread id and folder, include
     * a group in the representation's folder whose thread id equals the _id of the mail_thread row
     * linked by the representation's mail_thread column, where that row also belongs to the
     * account. The placeholders are replaced with the real table and column names below.
     */
    private static String buildQueryTemplate() {
        String query = "exists (select * " +
                "    from (" +
                "      select {messages_thread_id}, {messages_folder_id}, count(*) as msg_count" +
                "       from {messages_table}" +
                "       where {messages_table}.{messages_acc_id} = '{params_acc_id}'" +
                "      group by {messages_thread_id}, {messages_folder_id}" +
                "    ) as s1 " +
                "    where s1.msg_count > 0 " +
                "    and s1.{messages_folder_id} = {reprs_table}.{reprs_folder_id} " +
                "    and exists (" +
                "      select {threads_bd_id}" +
                "       from {threads_table}" +
                "      where {threads_table}.{threads_bd_id} = {reprs_table}.{reprs_thread_id}" +
                "      and {threads_table}.{threads_server_id} = s1.{messages_thread_id}" +
                "      and {threads_table}.{threads_acc_id} = '{params_acc_id}'" +
                "    ))";

        query = query.replace("{messages_table}", "mail_message");
        query = query.replace("{messages_thread_id}", "mail_thread_id");
        query = query.replace("{messages_folder_id}", "mFolder");
        query = query.replace("{messages_acc_id}", "account");

        query = query.replace("{threads_table}", "mail_thread");
        query = query.replace("{threads_bd_id}", "id");
        query = query.replace("{threads_server_id}", "_id");
        query = query.replace("{threads_acc_id}", "account");

        query = query.replace("{reprs_table}", "mail_thread_representation");
        query = query.replace("{reprs_folder_id}", "folder_id");
        query = query.replace("{reprs_thread_id}", "mail_thread");

        return query;
    }

    /**
     * Subquery that selects the id column of every mail_thread row of the account. It feeds the
     * in() condition on mail_thread.
     */
    private QueryBuilder<MailThread, String> buildThreadIdsQuery() throws SQLException {
        QueryBuilder<MailThread, String> threadIds = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        threadIds
                .selectColumns("id")
                .where()
                .eq("account", getParams().account);
        return threadIds;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        // All conditions are joined with and(). There must be nonzero changes, and the folder must
        // not be 500001, 500006, 950, the trash folder or -1. The thread must belong to the
        // account, and the raw exists check must hold.
        List<MailThreadRepresentation> result =
                dao
                        .queryBuilder()
                        .where()
                        .ne("changes", 0)
                        .and()
                        .ne("folder_id", 500001L)
                        .and()
                        .ne("folder_id", 500006L)
                        .and()
                        .ne("folder_id", 950L)
                        .and()
                        .ne("folder_id", MailBoxFolder.trashFolderId())
                        .and()
                        .ne("folder_id", -1L)
                        .and()
                        .in("mail_thread", buildThreadIdsQuery())
                        .and()
                        // the account is placed inside a quoted SQL literal, so quotes are doubled
                        .raw(threadsQueryTemplate.replace("{params_acc_id}", getParams().account.replace("'", "''")))
                        .query();

        // The count equals the list size, and the third argument is null.
        return new AsyncDbHandler.CommonResponse<>(result, result.size(), null);
    }
}
