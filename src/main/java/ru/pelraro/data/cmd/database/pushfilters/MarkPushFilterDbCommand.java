/*
 * Base for commands that change a push filter's stored state and log the change as an action.
 * Param carries the filter and the state to set. Subclasses choose the entity class and, from
 * execute, call updateFilterState or updateStateById and then createActionEntry.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public abstract class MarkPushFilterDbCommand<T extends PushFilter> extends DatabaseCommandBase<MarkPushFilterDbCommand.Param, T, Integer> {

    public static class Param {
        private final PushFilter filter;
        private final boolean targetState;

        public Param(PushFilter filter, boolean state) {
            this.filter = filter;
            this.targetState = state;
        }

        public PushFilter getFilter() {
            return filter;
        }

        public boolean getTargetState() {
            return targetState;
        }

        /**
         * Requires exactly the same class, then the same target state, then equal filters. filter
         * must be non-null for both equals and hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Param param = (Param) o;

            if (targetState != param.targetState) return false;

            return filter.equals(param.filter);
        }

        @Override
        public int hashCode() {
            int result = filter.hashCode();
            result = 31 * result + (targetState ? 1 : 0);
            return result;
        }
    }

    public MarkPushFilterDbCommand(final Context context, final Param params, final Class<T> pushFilterClass) {
        super(context, pushFilterClass, params);
    }

    /**
     * Applies the target state from the params; updateStateById lets callers set some other value.
     */
    protected int updateFilterState(final Dao<?, ?> dao, final PushFilter filter) throws SQLException {
        return updateStateById(dao, filter, getParams().targetState);
    }

    /**
     * Updates by _id on whatever DAO is passed, so the row type needs only _id and state columns.
     * It returns the number of rows changed, which is 0 when no row has that id.
     */
    protected int updateStateById(final Dao<?, ?> dao, final PushFilter filter, boolean state) throws SQLException {
        UpdateBuilder<?, ?> updateBuilderFilter = dao.updateBuilder();
        Where<?, ?> where = updateBuilderFilter.where();
        //noinspection unchecked
        where.eq("_id", filter.getId());
        updateBuilderFilter.updateColumnValue("state", state);
        return updateBuilderFilter.update();
    }

    /**
     * The filter id is cast to Long, so getId() must return a Long at runtime. The action stores
     * filter.getState() as the object holds it, which can differ from the database after
     * updateStateById, since that method does not change the object.
     */
    protected int createActionEntry(final PushFilter filter, PushFilterAction.Type type) throws SQLException {
        Dao<PushFilterActionEntity, Integer> daoActions = getDao(PushFilterActionEntity.class);
        PushFilterActionEntity actionEntity = new PushFilterActionEntity((Long) filter.getId(), type, filter.getState());
        return daoActions.create(actionEntity);
    }
}
