/*
 * Looks up one push filter item and switches it to the target state taken from the command
 * parameters, writing the change and an action entry through helpers inherited from
 * MarkPushFilterDbCommand. execute runs the steps in a fixed order: find the item, adjust its
 * group if needed, update the item, then record an ITEM_CLICK action. The returned count is the
 * sum of the counts from every write, and it is 0 when no matching item exists.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class MarkPushFilterItemDbCommand extends MarkPushFilterDbCommand<PushFilterEntity> {

    public MarkPushFilterItemDbCommand(Context context, MarkPushFilterDbCommand.Param param) {
        super(context, param, PushFilterEntity.class);
    }

    /**
     * Touches the group only when the item is on now and the target is off, and the group row for
     * the item's type is off. In that case the group is written with true and a GROUP_CLICK action
     * is logged. For example, an item with state true and target false, whose group is off, adds
     * the group update count plus the action entry count. Every other combination returns 0.
     */
    private int countGroupChangeIfNeeded(PushFilter actualState) throws SQLException {
        boolean groupChanged = actualState.getState() && !getParams().getTargetState();
        if (groupChanged) {
            PushGroupFilterEntity group = findGroupEntity(actualState.getFilterType());
            if (!group.getState()) {
                return countGroupMarks(group);
            }
        }
        return 0;
    }

    private int countGroupMarks(PushGroupFilterEntity entity) throws SQLException {
        int result = updateStateById(getDao(PushGroupFilterEntity.class), entity, true);
        result += createActionEntry(entity, PushFilterAction.Type.GROUP_CLICK);
        return result;
    }

    /**
     * Matches on id and item_type. Only FOLDER filters also match the account, because folder
     * items are told apart per account.
     */
    private PushFilterEntity findItemEntity(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        PushFilterItem filter = (PushFilterItem) getParams().getFilter();
        Where<PushFilterEntity, Integer> where = dao.queryBuilder().where();
        where.eq("id", filter.getItemId())
                .and()
                .eq("item_type", filter.getFilterType())
                .queryForFirst();
        if (filter.getFilterType().equals(PushFilter.Type.FOLDER)) {
            where.and().eq("account", filter.getAccount());
        }
        return where.queryForFirst();
    }

    private PushGroupFilterEntity findGroupEntity(PushFilter.Type filterType) throws SQLException {
        QueryBuilder<PushGroupFilterEntity, Integer> qb = this.<PushGroupFilterEntity, Integer>getDao(PushGroupFilterEntity.class).queryBuilder();
        return qb.where().eq("item_type", filterType).queryForFirst();
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> execute(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        int result = 0;
        PushFilterEntity itemEntity = findItemEntity(dao);
        if (itemEntity != null) {
            result += countGroupChangeIfNeeded(itemEntity);
            result += updateFilterState(dao, itemEntity);
            result += createActionEntry(itemEntity, PushFilterAction.Type.ITEM_CLICK);
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
