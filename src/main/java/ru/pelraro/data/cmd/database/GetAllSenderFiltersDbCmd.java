/*
 * Reads every LocalNotificationFilter row, across all accounts, and returns the rows with their
 * count. It takes no parameters, so the base class gets null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * Every muted sender of every account.
 */
public class GetAllSenderFiltersDbCmd
        extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public GetAllSenderFiltersDbCmd(Context context) {
        super(context, LocalNotificationFilter.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> execute(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        // queryForAll loads the whole table into one list; an empty table gives an empty list and
        // a count of 0.
        List<LocalNotificationFilter> filters = dao.queryForAll();
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }
}
