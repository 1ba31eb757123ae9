/*
 * Selects the PushFilterEntity rows whose item type column equals the given PushFilter.Type and
 * returns them with their count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

/**
 * The push filter items of one type, of every account.
 */
public class GetFilterByTypeCommand extends DatabaseCommandBase<PushFilter.Type, PushFilterEntity, Long> {

    public GetFilterByTypeCommand(Context context, PushFilter.Type type) {
        super(context, PushFilterEntity.class, type);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Long> execute(Dao<PushFilterEntity, Long> dao)
            throws SQLException {
        // No account condition is added, so rows of every account with that type come back; when
        // none match, the list is empty and the count is 0.
        List<PushFilterEntity> filters = dao.queryBuilder().where()
                .eq(PushFilterEntity.COL_NAME_ITEM_TYPE, getParams())
                .query();
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }
}
