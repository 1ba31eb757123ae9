/*
 * Changes whether a sender is muted for one account by inserting or deleting
 * LocalNotificationFilter rows matched on both account and sender. Muting looks for an existing
 * row first, so a second mute adds nothing, while unmuting deletes every matching row.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * Mutes a sender of an account (stores its filter once) or unmutes it (drops the filter); the
 * count is the number of rows changed.
 */
public class ChangeLocalNotificationFilterDbCmd
        extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Integer> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> execute(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        Params params = getParams();
        if (params.muted) {
            // When a row for this account and sender already exists, muting answers 0 and writes
            // nothing; otherwise it answers the row count dao.create reports for the new row.
            LocalNotificationFilter existing = dao.queryBuilder().where()
                    .eq(LocalNotificationFilter.COL_NAME_ACCOUNT, params.login)
                    .and().eq(LocalNotificationFilter.COL_NAME_SENDER, params.sender)
                    .queryForFirst();
            return new AsyncDbHandler.CommonResponse<>(existing != null ? 0
                    : dao.create(new LocalNotificationFilter(params.login, params.sender)));
        }
        DeleteBuilder<LocalNotificationFilter, Integer> delete = dao.deleteBuilder();
        // Unmuting deletes every row for the pair. The count is 0 when the sender was not muted,
        // and it can exceed 1 if duplicate rows were stored.
        delete.where().eq(LocalNotificationFilter.COL_NAME_ACCOUNT, params.login)
                .and().eq(LocalNotificationFilter.COL_NAME_SENDER, params.sender);
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }

    public static class Params {
        private final String login;
        private final String sender;
        private final boolean muted;

        public Params(String login, String sender, boolean muted) {
            this.login = login;
            this.sender = sender;
            this.muted = muted;
        }
    }
}
