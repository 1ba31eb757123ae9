/*
 * Loads one page of the thread representations in a folder, restricted to threads that belong to
 * the given account. A representation row is filtered by folder and thread but not by account. The
 * account is therefore checked on the thread table through an IN subquery on the representation's
 * thread column.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadRepresentations extends DatabaseCommandBase<LoadMailsParams<Long>, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentations(Context context, LoadMailsParams<Long> params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> mailThreadRepresentationIntegerDao) throws SQLException {
        QueryBuilder mailThreadsSubQueryBuilder = getDao(MailThread.class).queryBuilder();
        // The subquery returns only the id column of the account's threads, so the IN clause on
        // mail_thread compares against those ids.
        mailThreadsSubQueryBuilder.selectColumns("id")
                .where().eq("account", getParams().getAccount());
        QueryBuilder<MailThreadRepresentation, Integer> mailThreadRepresentationsQueryBuilder = mailThreadRepresentationIntegerDao.queryBuilder();
        // containerId is the folder id here, and rows are ordered by the "last" column, highest
        // first. Example: limit 50 and offset 0 give the 50 representations in that folder with
        // the greatest last values.
        mailThreadRepresentationsQueryBuilder
                .orderBy("last", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .where().eq("folder_id", getParams().getContainerId()).and()
                .in("mail_thread", mailThreadsSubQueryBuilder);
        List<MailThreadRepresentation> representations = mailThreadRepresentationIntegerDao.query(mailThreadRepresentationsQueryBuilder.prepare());
        // The count reflects only the rows in this page.
        return new AsyncDbHandler.CommonResponse<>(representations, representations.size());
    }
}
