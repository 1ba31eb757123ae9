/*
 * Deletes the stored push filter actions that belong to the folder filters of one or more
 * profiles. It removes either all such actions or only those up to a given action id. For each
 * profile, it reads the folder-type filters whose account equals that profile and maps them to ids
 * through FilterAccessor.CONVERTER_FILTERS_TO_ID. It then deletes the actions whose item_id is in
 * that set. The counts from all profiles are summed and returned.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NonNls;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class CommitPushFiltersForProfilesDbCommand extends DatabaseCommandBase<CommitPushFiltersForProfilesDbCommand.Params, PushFilterActionEntity, Integer> {

    public static class Params {
        private final Long lastActionId;
        private final Collection<String> profiles;
        /**
         * When true, the action id bound is ignored and every matching action is removed.
         */
        private final boolean allActions;

        // Clear all cached actions up to action with provided ID inclusively
        public Params(@NonNls Long lastActionId, @NonNls Collection<String> profiles) {
            this(lastActionId, profiles, false);
        }

        // Clear all cached actions
        public Params(@NonNls Collection<String> profiles) {
            // Passes -1 as the id, which is never read while allActions is true.
            this(-1L, profiles, true);
        }

        public Params(@NonNls Long lastActionId, @NonNls Collection<String> profiles, boolean allActions) {
            this.lastActionId = lastActionId;
            this.profiles = profiles;
            this.allActions = allActions;
        }

        /**
         * lastActionId and profiles are dereferenced directly here and in hashCode, so both must
         * be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return allActions == params.allActions
                    && lastActionId.equals(params.lastActionId)
                    && profiles.equals(params.profiles);
        }

        @Override
        public int hashCode() {
            int result = lastActionId.hashCode();
            result = 31 * result + profiles.hashCode();
            result = 31 * result + (allActions ? 1 : 0);
            return result;
        }
    }

    public CommitPushFiltersForProfilesDbCommand(final Context context, final Params params) {
        super(context, PushFilterActionEntity.class, params);
    }

    /**
     * Runs one filter query and one action delete per profile. Actions tied to filters of other
     * types are not touched.
     */
    private int deleteForProfile(String profile, Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        final Dao<PushFilterEntity, Integer> pushDao = getDao(PushFilterEntity.class);
        Collection<Long> pushFilters = CollectionUtils.collect(
                pushDao.queryBuilder().where().eq("account", profile)
                        .and()
                        .eq("item_type", PushFilter.Type.FOLDER)
                        .query(),
                FilterAccessor.CONVERTER_FILTERS_TO_ID);
        final DeleteBuilder<PushFilterActionEntity, Integer> deleteBuilder = dao.deleteBuilder();
        Where<PushFilterActionEntity, Integer> where = deleteBuilder.where();
        //noinspection unchecked
        where.in("item_id", pushFilters);
        // Adds the inclusive bound only for a partial commit. For example, a lastActionId of 12
        // keeps action 13 and later for these folders.
        if (!getParams().allActions) {
            where.and().le("_id", getParams().lastActionId);
        }
        return deleteBuilder.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Integer> execute(Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        int deleted = 0;
        // A profile listed twice is processed twice. The second pass adds 0 to the total, because
        // its rows are already gone.
        for (String profile : getParams().profiles) {
            deleted += deleteForProfile(profile, dao);
        }
        return new AsyncDbHandler.CommonResponse<>(deleted);
    }
}
