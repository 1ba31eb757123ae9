/*
 * Applies a click on a group push filter. It sets the group row's state, records a GROUP_CLICK
 * action, and then rewrites the state of the individual filters of that group's type. Before each
 * change it logs an ITEM_CLICK action holding that filter's prior state. Turning the folder group
 * on is handled separately: only the folder filter with id 0 is switched on, and every other
 * folder filter is switched off. Every other case, including turning a group off, sets all filters
 * of the type to true. The returned count sums the created action rows and the updated filter
 * rows.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class MarkGroupPushFilterDbCommand extends MarkPushFilterDbCommand<PushGroupFilterEntity> {
    public MarkGroupPushFilterDbCommand(final Context context, final MarkPushFilterDbCommand.Param params) {
        super(context, params, PushGroupFilterEntity.class);
    }

    /**
     * Actions are created from the states read before the update, so each one records the value
     * its filter had before the change. For example, 3 filters give 3 created action rows plus the
     * rows changed by the update.
     */
    private int markFiltersByType(PushFilter.Type filterType) throws SQLException {
        int result = 0;
        Dao<PushFilterEntity, Integer> daoFilters = getDao(PushFilterEntity.class);
        QueryBuilder<PushFilterEntity, Integer> qb = daoFilters.queryBuilder();
        Where<PushFilterEntity, Integer> where = qb.where();
        //noinspection unchecked
        where.eq("item_type", filterType);

        List<PushFilterEntity> filters = daoFilters.query(qb.prepare());
        Dao<PushFilterActionEntity, Integer> daoActions = getDao(PushFilterActionEntity.class);
        for (PushFilterEntity item : filters) {
            PushFilterActionEntity actionEntity = new PushFilterActionEntity(item.getId(), PushFilterAction.Type.ITEM_CLICK, item.getState());
            result += daoActions.create(actionEntity);
        }

        UpdateBuilder<PushFilterEntity, Integer> updateBuilderFilter = daoFilters.updateBuilder();
        where = updateBuilderFilter.where();
        where.eq("item_type", filterType);
        // State becomes true for every row of this type, whatever the target state in the params.
        updateBuilderFilter.updateColumnValue("state", Boolean.TRUE);
        result += updateBuilderFilter.update();
        return result;
    }

    /**
     * Logs actions the same way as markFiltersByType. Two updates then split the folder filters on
     * the id column: the row with id 0 becomes true and all others become false.
     */
    private int markFolderFilters() throws SQLException {
        int result = 0;
        Dao<PushFilterEntity, Integer> daoFilters = getDao(PushFilterEntity.class);
        QueryBuilder<PushFilterEntity, Integer> qb = daoFilters.queryBuilder();
        Where<PushFilterEntity, Integer> where = qb.where();
        //noinspection unchecked
        where.eq("item_type", PushFilter.Type.FOLDER);

        List<PushFilterEntity> filters = daoFilters.query(qb.prepare());
        Dao<PushFilterActionEntity, Integer> daoActions = getDao(PushFilterActionEntity.class);
        for (PushFilterEntity item : filters) {
            PushFilterActionEntity actionEntity = new PushFilterActionEntity(item.getId(), PushFilterAction.Type.ITEM_CLICK, item.getState());
            result += daoActions.create(actionEntity);
        }

        UpdateBuilder<PushFilterEntity, Integer> updateBuilderTrue = daoFilters.updateBuilder();
        where = updateBuilderTrue.where();
        where.eq("item_type", PushFilter.Type.FOLDER)
                .and().eq("id", 0L);
        updateBuilderTrue.updateColumnValue("state", Boolean.TRUE);
        result += updateBuilderTrue.update();

        UpdateBuilder<PushFilterEntity, Integer> updateBuilderFalse = daoFilters.updateBuilder();
        where = updateBuilderFalse.where();
        where.eq("item_type", PushFilter.Type.FOLDER)
                .and().ne("id", 0L);
        updateBuilderFalse.updateColumnValue("state", Boolean.FALSE);
        result += updateBuilderFalse.update();
        return result;
    }

    /**
     * Finds the stored group row by the type of the filter in the params, not by its id. Returns
     * null when no row of that type exists.
     */
    private PushGroupFilterEntity findGroupFilter(Dao<PushGroupFilterEntity, Integer> dao) throws SQLException {
        QueryBuilder<PushGroupFilterEntity, Integer> qbFindMain = dao.queryBuilder();
        Where<PushGroupFilterEntity, Integer> where = qbFindMain.where();
        //noinspection unchecked
        where.eq("item_type", getParams().getFilter().getFilterType());
        return qbFindMain.queryForFirst();
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushGroupFilterEntity, Integer> execute(final Dao<PushGroupFilterEntity, Integer> dao) throws SQLException {
        PushGroupFilterEntity filter = findGroupFilter(dao);
        int result = 0;
        // Nothing is written when the group row is missing, and 0 is returned.
        if (filter != null) {
            // The state is written before the action is logged. The action takes getState() from
            // the object read above, which the update does not change, so it records the state
            // from before the click.
            result += updateFilterState(dao, filter);
            result += createActionEntry(filter, PushFilterAction.Type.GROUP_CLICK);
            PushFilter.Type filterType = filter.getFilterType();
            // Java precedence makes the condition (targetState && type is FOLDER); only that pair
            // goes to markFolderFilters.
            result += getParams().getTargetState() && filterType.equals(PushFilter.Type.FOLDER) ? markFolderFilters() : markFiltersByType(filterType);
        }

        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
