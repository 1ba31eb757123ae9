/*
 * Replaces the stored push filter items with the given list. It first runs the inherited rollback,
 * which undoes the logged actions and clears the log. Next, initGroupFilters makes sure group rows
 * exist and loads their states into groupStates, which calcDefaultState reads later. Then, for
 * each filter type in the grouped input, it deletes that type's rows and inserts the new items. A
 * new item keeps the state of a matching old item, or gets a computed default. The returned count
 * adds up every write.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class SaveNewPushFilterItemsDbCommand extends RollbackPushFiltersDbCommand<List<PushFilterEntity>> {

    /**
     * Maps each filter type to its group's state, and is filled by initGroupFilters before any
     * default state is computed.
     */
    private final Map<PushFilter.Type, Boolean> groupStates = new HashMap<>();

    public SaveNewPushFilterItemsDbCommand(Context context, List<PushFilterEntity> params) {
        super(context, params);
    }

    /**
     * When the group table is empty, one group row per PushFilter.Type is created with state
     * false. Otherwise the existing rows only fill the map.
     */
    private int initGroupFilters() throws SQLException {
        Dao<PushGroupFilterEntity, Integer> groupDao = getDao(PushGroupFilterEntity.class);
        List<PushGroupFilterEntity> existingFilters = groupDao.queryForAll();
        int result = 0;
        if (CollectionUtils.isEmpty(existingFilters)) {
            for (PushFilter.Type type : PushFilter.Type.values()) {
                result += groupDao.create(new PushGroupFilterEntity(type, false));
                groupStates.put(type, false);
            }
        } else {
            for (PushGroupFilterEntity entity : existingFilters) {
                groupStates.put(entity.getFilterType(), entity.getState());
            }
        }
        return result;
    }

    /**
     * The default is false only for a FOLDER item whose group is on and whose item id is not 0.
     * For example, a FOLDER item with id 5 under a group that is on gets false, the same item with
     * id 0 gets true, and any other type gets true.
     */
    private boolean calcDefaultState(PushFilterEntity entity) {
        PushFilter.Type type = entity.getFilterType();
        return !type.equals(PushFilter.Type.FOLDER) || !groupStates.get(type) || entity.getItemId().equals(0L);
    }

    /**
     * The old rows are read before the delete so their states can be carried over to the matching
     * new rows.
     */
    private int replaceItemsOfType(PushFilter.Type type, List<PushFilterEntity> entities) throws SQLException {
        Dao<PushFilterEntity, Integer> dao = getDao(PushFilterEntity.class);

        List<PushFilterEntity> existingItems = dao.queryBuilder().where().eq("item_type", type).query();
        DeleteBuilder<PushFilterEntity, Integer> db = dao.deleteBuilder();
        db.where().eq("item_type", type);

        int result = db.delete();
        for (PushFilterEntity newFilter : entities) {
            // The state is set on a new PushFilterEntity built from each input item, and that new
            // entity is the one inserted.
            newFilter = new PushFilterEntity(newFilter);
            PushFilterEntity matchingFilter = IterableUtils.find(existingItems, new FindPredicate(newFilter));
            if (matchingFilter == null) {
                newFilter.setState(calcDefaultState(newFilter));
            } else {
                newFilter.setState(matchingFilter.getState());
            }
            result += dao.create(newFilter);
        }
        return result;
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Integer> execute(Dao<PushFilterActionEntity, Integer> actionDao) throws SQLException {
        // The rollback must come first so that carried-over states are the ones from before any
        // logged click.
        int result = super.execute(actionDao).getCount();
        result += initGroupFilters();
        // Only the types that appear as keys of the grouped map have their rows deleted and
        // recreated.
        Map<PushFilter.Type, List<PushFilterEntity>> newFilters = new GrouperByFilterType(getParams()).group();
        for (Map.Entry<PushFilter.Type, List<PushFilterEntity>> entry : newFilters.entrySet()) {
            result += replaceItemsOfType(entry.getKey(), entry.getValue());
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    /**
     * Matches an old row to a new item by equal item id and equal account, where two null accounts
     * count as equal. Type is not compared, because the candidates are already limited to one
     * type.
     */
    private static class FindPredicate implements Predicate<PushFilterEntity> {
        private final PushFilterEntity filter;

        public FindPredicate(PushFilterEntity filter) {
            this.filter = filter;
        }

        @Override
        public boolean evaluate(PushFilterEntity object) {
            final String account = filter.getAccount();
            return object.getItemId().equals(filter.getItemId())
                    && (account != null ? account.equals(object.getAccount()) : object.getAccount() == null);
        }
    }
}
