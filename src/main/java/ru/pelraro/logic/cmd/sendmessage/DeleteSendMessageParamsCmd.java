/*
 * Deletes one stored send-message parameter row by id after handling what refers to it. Attachment
 * info rows and removed-attachment index rows with a matching send_params_id are deleted.
 * AttachMoney rows pointing at the row are kept, and only that link is set to null. The result
 * count covers only the parent deletion and is 0 when no row had the id.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class DeleteSendMessageParamsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {
    public DeleteSendMessageParamsCmd(Context context, Long id) {
        super(context, SendMessagePersistParamsImpl.class, id);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // Dependent rows are handled before the parent, so that no row is left referring to a
        // deleted id.
        deleteAttachPersistInfo();
        deleteRemovedAttachIndexes();
        clearAttachMoneyParams();
        int deleted = dao.deleteById(getParams());
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(deleted);
    }

    private void deleteAttachPersistInfo() throws SQLException {
        Dao<AttachPersistInfo, Long> dao = getDao(AttachPersistInfo.class);
        DeleteBuilder<AttachPersistInfo, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("send_params_id", getParams());
        deleteBuilder.delete();
    }

    private void deleteRemovedAttachIndexes() throws SQLException {
        Dao<RemovedAttachedFileIndex, Long> dao = getDao(RemovedAttachedFileIndex.class);
        DeleteBuilder<RemovedAttachedFileIndex, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("send_params_id", getParams());
        deleteBuilder.delete();
    }

    /**
     * AttachMoney rows survive; only their send_mail_persist_params link is cleared.
     */
    private void clearAttachMoneyParams() throws SQLException {
        Dao<AttachMoney, Long> dao = getDao(AttachMoney.class);
        UpdateBuilder<AttachMoney, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.where().eq("send_mail_persist_params", getParams());
        updateBuilder.updateColumnValue("send_mail_persist_params", null);
        updateBuilder.update();
    }
}
