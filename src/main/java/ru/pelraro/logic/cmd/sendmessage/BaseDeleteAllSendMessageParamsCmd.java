/*
 * Deletes every stored send-message parameter row whose filterColumn() column equals the command's
 * params, together with the attachment info and removed-attachment index rows that refer to them
 * through send_params_id. The ids of matching rows are collected first, and that one list drives
 * all three deletes, with the dependent rows removed before the parent rows. Subclasses choose
 * only the column.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class BaseDeleteAllSendMessageParamsCmd<P> extends DatabaseCommandBase<P, SendMessagePersistParamsImpl, Long> {
    public BaseDeleteAllSendMessageParamsCmd(Context context, P params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        Dao<AttachPersistInfo, Long> attachInfoDao = getDao(AttachPersistInfo.class);
        Dao<RemovedAttachedFileIndex, Long> indexDao = getDao(RemovedAttachedFileIndex.class);
        List<Long> listIds = new ArrayList<>();
        // Only the id column is selected, because the ids alone drive the deletes that follow.
        for (SendMessagePersistParamsImpl params : dao.queryBuilder().selectColumns("id").where()
                .eq(filterColumn(), getParams()).query()) {
            listIds.add(params.getId());
        }
        // Dependent rows go first, keyed by the same id list, so that none is left pointing at a
        // removed parent row.
        deleteWhereIn(attachInfoDao, "send_params_id", listIds);
        deleteWhereIn(indexDao, "send_params_id", listIds);
        // The returned count is what deleteIds reports for the parent rows only; dependent-row
        // deletions are not counted.
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(dao.deleteIds(listIds));
    }

    private void deleteWhereIn(Dao<?, Long> dao, String column, List<Long> collection) throws SQLException {
        DeleteBuilder<?, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().in(column, collection);
        deleteBuilder.delete();
    }

    /**
     * Name of the column compared with the params by equality;
     * DeleteAllSendMessageParamsCmdByLogin returns account and
     * DeleteAllSendMessageParamsCmdByState returns state.
     */
    protected abstract String filterColumn();
}
