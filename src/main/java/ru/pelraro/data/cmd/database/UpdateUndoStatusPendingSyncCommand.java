/*
 * Clears the status_undo flag on the pending sync action that matches the params' id and login,
 * after recording undo information for it. The Where built for the undo query is reused as the
 * UPDATE's condition, so both steps use the same conditions. The updated row count and the undo
 * holder are returned together.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.PendingSyncAction;

public class UpdateUndoStatusPendingSyncCommand extends DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {

    public UpdateUndoStatusPendingSyncCommand(Context context, PendingSyncAction params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> execute(@NonNull final Dao<PendingSyncAction, Integer> dao) throws SQLException {
        final QueryBuilder<PendingSyncAction, Integer> builder = dao.queryBuilder();
        final Where<PendingSyncAction, Integer> where = builder.where()
                .in("id", getParams().getId()).and()
                .eq("login", getParams().getLogin());
        // saveUndoInfo is called before the update runs, so it reads the matching rows while
        // status_undo still holds its old value.
        saveUndoInfo("pending_sync_actions", PendingSyncAction.class, builder);
        final UpdateBuilder<PendingSyncAction, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("status_undo", false);
        final int result = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
    }
}
