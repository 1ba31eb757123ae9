/*
 * Reads the whole push filter state into one FilterAccessor. For every filter type it loads the
 * stored filter items and the group filter row, and it also loads the id of the newest stored
 * action. The item map and the group map are filled in the same loop over the types, so each type
 * has an entry in both maps. The protected constructor lets subclasses pass their own class as the
 * params value.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class LoadFiltersDbCommand extends DatabaseCommandBase<Class<? extends LoadFiltersDbCommand>, PushFilterEntity, Integer> {
    public LoadFiltersDbCommand(final Context context) {
        super(context, PushFilterEntity.class, LoadFiltersDbCommand.class);
    }

    protected LoadFiltersDbCommand(final Context context, Class<? extends LoadFiltersDbCommand> commandClass) {
        super(context, PushFilterEntity.class, commandClass);
    }

    private List<PushFilterItem> loadFiltersByType(Dao<PushFilterEntity, Integer> dao, PushFilter.Type type) throws SQLException {
        //noinspection unchecked
        List<PushFilterEntity> filter = dao.queryBuilder().where().eq("item_type", type).query();
        // Copied into a new list so that it can be typed as List<PushFilterItem>.
        return new ArrayList<>(filter);
    }

    /**
     * Orders the actions by _id descending and takes the first, so the result is the largest id.
     * For example, ids 3, 8 and 5 give 8, and an empty action table gives -1.
     */
    private Long loadLastActionId() throws SQLException {
        Dao<PushFilterActionEntity, Integer> dao = getDao(PushFilterActionEntity.class);
        QueryBuilder<PushFilterActionEntity, Integer> qb = dao.queryBuilder();
        qb.orderBy("_id", false);
        PushFilterActionEntity lastActionEntity = qb.queryForFirst();
        return lastActionEntity == null ? Long.valueOf(-1L) : lastActionEntity.getGeneratedId();
    }

    private void putFiltersByType(Dao<PushFilterEntity, Integer> dao, PushFilter.Type type, Map<PushFilter.Type, List<PushFilterItem>> mFilters) throws SQLException {
        List<PushFilterItem> filters = loadFiltersByType(dao, type);
        mFilters.put(type, filters);
    }

    private void putGroupFilterByType(Dao<PushGroupFilterEntity, Object> dao, PushFilter.Type type, Map<PushFilter.Type, PushFilter> groupFilters) throws SQLException {
        QueryBuilder<PushGroupFilterEntity, Object> qbGroup = dao.queryBuilder();
        qbGroup.where().eq("item_type", type);
        PushGroupFilterEntity e = qbGroup.queryForFirst();
        // A type with no stored group row gets a new PushGroupFilterEntity built from the type and
        // false. It is not saved, but callers still get a value for every type.
        if (e == null) {
            e = new PushGroupFilterEntity(type, false);
        }

        groupFilters.put(type, e);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> execute(final Dao<PushFilterEntity, Integer> dao) throws SQLException {
        Map<PushFilter.Type, List<PushFilterItem>> mFilters = new HashMap<>();
        Map<PushFilter.Type, PushFilter> mGroupFilters = new HashMap<>();

        Dao<PushGroupFilterEntity, Object> daoGroup = getDao(PushGroupFilterEntity.class);
        for (PushFilter.Type type : PushFilter.Type.values()) {
            putFiltersByType(dao, type, mFilters);
            putGroupFilterByType(daoGroup, type, mGroupFilters);
        }

        // Read once, after all types have been loaded.
        Long lastActionId = loadLastActionId();
        return new AsyncDbHandler.CommonResponse<>(new FilterAccessor(mFilters, mGroupFilters, lastActionId));
    }
}
