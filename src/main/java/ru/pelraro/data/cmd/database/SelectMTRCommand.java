/*
 * Looks up the thread representation for one thread inside one folder, in two steps. It first
 * resolves the thread id string to a stored thread row through the thread DAO from
 * MailContentProvider. It then queries the representation DAO by folder id and that thread's
 * generated id. The response count is 1 when a representation is found, and 0 otherwise, including
 * when the thread itself is missing.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectMTRCommand extends DatabaseCommandBase<SelectMTRCommand.Params, MailThreadRepresentation, Integer> {

    public static class Params {
        final String threadId;
        final long folderId;

        public Params(String threadId, long folderId) {
            this.threadId = threadId;
            this.folderId = folderId;
        }

    }

    public SelectMTRCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        MailThread mailThread = MailContentProvider.getThreadDao(getContext())
                .queryBuilder()
                .where()
                .eq("_id", getParams().threadId)
                .queryForFirst();
        // Without a matching thread there is no generated id to filter on, so the command stops
        // here with a null item and count 0 and never touches the representation table.
        if (mailThread == null) {
            return new AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>((MailThreadRepresentation) null, 0);
        }

        MailThreadRepresentation result = dao.queryBuilder()
                .where()
                .eq("folder_id", getParams().folderId)
                .and()
                .eq("mail_thread", mailThread.getGeneratedId())
                .queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(result, result == null ? 0 : 1);
    }
}
