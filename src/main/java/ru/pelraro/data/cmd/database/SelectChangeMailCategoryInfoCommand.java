/*
 * Looks up a ChangeMailCategorySyncInfo by its id column and returns the first match, or no item,
 * with a count of 1 or 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;

public class SelectChangeMailCategoryInfoCommand extends DatabaseCommandBase<Integer, ChangeMailCategorySyncInfo, Integer> {
    /**
     * The params are the id to match.
     */
    public SelectChangeMailCategoryInfoCommand(Context context, Integer id) {
        super(context, ChangeMailCategorySyncInfo.class, id);
    }

    @Override
    public AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, Integer> execute(Dao<ChangeMailCategorySyncInfo, Integer> dao) throws SQLException {
        QueryBuilder<ChangeMailCategorySyncInfo, Integer> queryBuilder = dao.queryBuilder();
        // The Integer params value is compared with the id column.
        queryBuilder.where().eq("id", getParams());
        // queryForFirst returns null when no row matches, which makes the count 0.
        ChangeMailCategorySyncInfo item = queryBuilder.queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(item, item != null ? 1 : 0);
    }
}
