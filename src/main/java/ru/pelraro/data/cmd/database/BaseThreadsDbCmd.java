/*
 * Fixes the thread base command's result type to MailThreadRepresentation keyed by Integer, and
 * supplies subqueries that pick representations by folder and account. Here threadsOfAccountQuery
 * returns only the account's thread ids, so it can sit inside an IN clause.
 * representationsInFolderQuery selects the ids of representations in one folder that belong to
 * those threads, and representationIdsInFolderQuery wraps that subquery to return full
 * representation rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public abstract class BaseThreadsDbCmd<P>
        extends BaseThreadsAndMailsDbCmd<P, MailThreadRepresentation, Integer> {

    public BaseThreadsDbCmd(Context context, P requestParams) {
        super(context, MailThreadRepresentation.class, requestParams);
    }

    @Override
    protected QueryBuilder<MailThread, String> threadsOfAccountQuery(String account)
            throws SQLException {
        // Selects only the id column
        QueryBuilder<MailThread, String> qb = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        // Unlike the base version it has no raw join clause, so the query can run on its own.
        qb.selectColumns("id").where().eq("account", account);
        return qb;
    }

    protected QueryBuilder<MailThreadRepresentation, Integer> representationsInFolderQuery(long folderId,
            QueryBuilder<MailThread, String> threadsQueryBuilder)
            throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> qb = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        // selectColumns on threadsQueryBuilder also changes that builder, leaving it restricted to
        // the id column for any later use.
        qb.selectColumns("_id").where().eq("folder_id", folderId)
                .and().in("mail_thread", threadsQueryBuilder.
                        selectColumns("id"));
        return qb;
    }

    protected QueryBuilder<MailThreadRepresentation, Integer> representationIdsInFolderQuery(long folderId,
            QueryBuilder<MailThread, String> threadsQueryBuilder)
            throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> qb = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class)
                .queryBuilder();
        // The nested query yields only _id, so this outer query is the one that returns whole
        // representation rows.
        qb.where().in("_id", representationsInFolderQuery(folderId, threadsQueryBuilder));
        return qb;
    }
}
