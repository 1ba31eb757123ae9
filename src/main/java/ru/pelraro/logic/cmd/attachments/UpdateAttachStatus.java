/*
 * Database command, run on the "DATABASE" executor, that records the outcome of an attachment
 * request in the stored attachment row. It reloads the row by its id column and generated id,
 * hands the request and the row to AttachmentsLogger to report errors, and then updates the
 * request counters. The update result is the number of rows changed, or 0 when no attachment was
 * requested.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.cmd.AttachmentsLogger;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UpdateAttachStatus<T extends AttachInformation>  extends DatabaseCommandBase<AttachRequestCompositeCommand, T, Integer> {

    public UpdateAttachStatus(Context context, Class<T> clazz, AttachRequestCompositeCommand params) {
        super(context, clazz, params);
    }

    /**
     * Expects the attachment to be both an AttachStatus and a RawId; the cast fails otherwise.
     */
    private AttachStatus queryAttachStatus(Dao<T, Integer> dao, AttachStatus info) throws SQLException {
        return (AttachStatus) dao.queryBuilder()
                .where()
                .eq(info.getIdColumn(), ((RawId)info).getGeneratedId())
                .queryForFirst();
    }

    /**
     * Uses an SQL expression instead of a value, so the database adds one to the column's current
     * value, for example 3 becomes 4, without reading it first.
     */
    private StatementBuilder<T, ?> appendIncrement(UpdateBuilder<T, ?> updateBuilder, String column) throws SQLException {
        return updateBuilder.updateColumnExpression(column, " ( " + column + " + 1 )");
    }

    private void whereAttachId(Where<T, ?> where, AttachStatus info)throws SQLException {
        where
                .eq(info.getIdColumn(), ((RawId)info).getGeneratedId());
    }

    /**
     * Always counts a request, but counts a download only when the request status is OK and the
     * returned file exists on disk. The content length is rewritten only for attachments whose
     * data is marked unstable, using the length from the result. All these changes are made in one
     * UPDATE limited to this attachment's id.
     */
    private int updateRequestCounters(Dao<T, Integer> dao, AttachStatus info) throws SQLException {
        if (getParams().isAttachRequested()) {
            UpdateBuilder<T, Integer> updateBuilder = dao.updateBuilder();
            appendIncrement(updateBuilder, "times_requested");
            CommandStatus status = (CommandStatus) getParams().getResult();
            if (NetworkCommand.statusOK(status)) {
                AttachRequest.Result data = (AttachRequest.Result) ((CommandStatus.OK)status).getData();
                if (data.getFile().exists()) {
                    appendIncrement(updateBuilder, "times_downloaded");
                    if (getParams().getAttachRequest().getAttach().isUnstableData()) {
                        updateBuilder.updateColumnValue("content_length", data.getContentLength());
                    }
                }
            }
            whereAttachId(updateBuilder.where(), info);
            return updateBuilder.update();
        }
        return 0;
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Integer> execute(Dao<T, Integer> dao) throws SQLException {
        // The row is read fresh from the database so the logger sees the stored counters, not the
        // request's in-memory copy.
        AttachStatus info = queryAttachStatus(dao, (AttachStatus) getParams().getAttachRequest().getAttach());
        new AttachmentsLogger(getParams(), info).reportErrors();
        return new AsyncDbHandler.CommonResponse<>(updateRequestCounters(dao, info));
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
