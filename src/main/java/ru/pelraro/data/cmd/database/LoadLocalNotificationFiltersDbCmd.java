/*
 * Fetches the LocalNotificationFilter rows matching both the account and the sender and returns
 * them with their count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * The filters of an account for one sender: none means the sender is not muted there.
 */
public class LoadLocalNotificationFiltersDbCmd
        extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadLocalNotificationFiltersDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> execute(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        // Both conditions are required, so a sender muted only in another account yields nothing
        // here. A count above 0 means muted, and any duplicate rows stored are all returned.
        List<LocalNotificationFilter> filters = dao.queryBuilder().where()
                .eq(LocalNotificationFilter.COL_NAME_ACCOUNT, getParams().login)
                .and().eq(LocalNotificationFilter.COL_NAME_SENDER, getParams().sender)
                .query();
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }

    public static class Params {
        private final String login;
        private final String sender;

        public Params(String login, String sender) {
            this.login = login;
            this.sender = sender;
        }
    }
}
