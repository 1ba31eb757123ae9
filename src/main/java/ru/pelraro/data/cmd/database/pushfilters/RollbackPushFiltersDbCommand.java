/*
 * Undoes every recorded push filter action. Each action's previous state is written back into the
 * item table or the group table, and the action table is then emptied. The result sums the updated
 * rows and the count returned by clearTable.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class RollbackPushFiltersDbCommand<T> extends DatabaseCommandBase<T, PushFilterActionEntity, Integer> {

    public RollbackPushFiltersDbCommand(Context context) {
        this(context, null);
    }

    public RollbackPushFiltersDbCommand(Context context, T params) {
        super(context, PushFilterActionEntity.class, params);
    }

    /**
     * Sets the given column to the action's previous state on rows whose _id equals the action's
     * item id. It returns the number of rows the update changed, which is 0 when no row has that
     * id.
     */
    private static <T> int restorePreviousState(PushFilterAction action, Dao<T, Object> dao, String field) throws SQLException {
        UpdateBuilder<T, Object> ub = dao.updateBuilder();
        ub.where().eq("_id", action.getItemId());
        ub.updateColumnValue(field, action.getPreviousState());
        return ub.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Integer> execute(Dao<PushFilterActionEntity, Integer> actionDao) throws SQLException {
        int result = 0;
        QueryBuilder<PushFilterActionEntity, Integer> actionsQb = actionDao.queryBuilder();
        // Actions are read newest first by descending _id, so for a row changed several times the
        // oldest previous state is written last. For example, if an item went true to false
        // (previous true) and then false to true (previous false), the rows write false and then
        // true, leaving the original true.
        for (PushFilterAction action : actionsQb.orderBy("_id", false).query()) {
            if (action.getType().equals(PushFilterAction.Type.ITEM_CLICK)) {
                result += restorePreviousState(action, getDao(PushFilterEntity.class), "state");
            } else {
                result += restorePreviousState(action, getDao(PushGroupFilterEntity.class), "state");
            }
        }
        // The log is cleared only after all restores, so a later rollback has nothing left to
        // replay.
        result += TableUtils.clearTable(actionDao.getConnectionSource(), PushFilterActionEntity.class);
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
