/*
 * Reports whether a given list of push filters differs from what the database holds. The input is
 * grouped by filter type. For each type, the stored rows with that item_type are loaded and both
 * sides are sorted by account and item id. The two lists are then compared position by position on
 * title and item id. The first type with a difference returns TRUE; FALSE means every type
 * matched.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;

public class CheckDiffInPushFilterDbCommand extends DatabaseCommandBase<List<PushFilterEntity>, PushFilterEntity, Integer> {

    public CheckDiffInPushFilterDbCommand(Context context, List<PushFilterEntity> params) {
        super(context, PushFilterEntity.class, params);
    }

    /**
     * Orders by account first, placing a null account before any non-null one, then by item id.
     * For example, (null, 5) sorts before ("a", 1), and ("a", 7) sorts after ("a", 3).
     */
    private static class ComparatorByAccountAndItemId implements Comparator<PushFilterEntity>, Serializable {
        private static final long serialVersionUID = -5358684592094670031L;

        @Override
        public int compare(PushFilterEntity lhs, PushFilterEntity rhs) {
            int result;
            if (lhs.getAccount() != null && rhs.getAccount() != null) {
                result = lhs.getAccount().compareTo(rhs.getAccount());
            } else if (lhs.getAccount() == null && rhs.getAccount() != null) {
                result = -1;
            } else if (lhs.getAccount() != null && rhs.getAccount() == null) {
                result = 1;
            } else {
                result = 0;
            }
            if (result == 0) {
                // The long ids are compared directly, so the sign is right for any pair of ids.
                result = lhs.getItemId().compareTo(rhs.getItemId());
            }
            return result;
        }
    }

    /**
     * Lists of different length count as different at once. Otherwise the items at each index must
     * have equal titles and item ids. Since both sides are sorted the same way, a different order
     * alone is not a difference, and account is not compared here.
     */
    private boolean hasDifferences(List<? extends PushFilterItem> former, List<? extends PushFilterItem> latter) {
        if (former.size() != latter.size()) {
            return true;
        }
        for (int i = 0; i < former.size(); i++) {
            PushFilterItem fFormer = former.get(i);
            PushFilterItem fLatter = latter.get(i);
            if (!fFormer.getTitle().equals(fLatter.getTitle()) || !fFormer.getItemId().equals(fLatter.getItemId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> execute(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        GrouperByFilterType grouper = new GrouperByFilterType(getParams());
        Map<PushFilter.Type, List<PushFilterEntity>> input = grouper.group();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            // Stored rows of this type, across all accounts.
            List<PushFilterEntity> dbFilters = dao.queryBuilder().where().eq("item_type", type).query();
            Collections.sort(dbFilters, new ComparatorByAccountAndItemId());
            // The grouper puts a list under every type, so this is never null, even when no input
            // filter has this type.
            List<PushFilterEntity> inputFilters = input.get(type);
            Collections.sort(inputFilters, new ComparatorByAccountAndItemId());
            if (hasDifferences(inputFilters, dbFilters)) {
                return new AsyncDbHandler.CommonResponse<>(Boolean.TRUE);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(Boolean.FALSE);
    }
}
