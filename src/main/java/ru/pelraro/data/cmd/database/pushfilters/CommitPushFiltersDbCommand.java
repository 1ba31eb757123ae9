/*
 * Deletes the stored push filter actions whose _id is at or below a given action id and returns
 * how many rows were removed. The bound is inclusive, so the action with that id is deleted too.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public class CommitPushFiltersDbCommand extends DatabaseCommandBase<Long, PushFilterActionEntity, Integer> {

    public CommitPushFiltersDbCommand(Context context, Long lastSyncedActionIdInclusive) {
        super(context, PushFilterActionEntity.class, lastSyncedActionIdInclusive);
    }

    private Long getActionId() {
        return getParams();
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Integer> execute(Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        DeleteBuilder<PushFilterActionEntity, Integer> deleteBuilder = dao.deleteBuilder();
        // For example, with actions 4, 7 and 9 stored and an id of 7, rows 4 and 7 are deleted and
        // row 9 remains.
        deleteBuilder.where()
                .le("_id", getActionId());
        int deletedRows = deleteBuilder.delete();
        return new AsyncDbHandler.CommonResponse<>(deletedRows);
    }

}
