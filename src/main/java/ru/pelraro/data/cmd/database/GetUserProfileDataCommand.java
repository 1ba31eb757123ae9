/*
 * Database command that loads every stored user profile data row and returns the list in a
 * CommonResponse. It takes no params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class GetUserProfileDataCommand extends DatabaseCommandBase<Void, UserProfileData, String> {
    public GetUserProfileDataCommand(Context context) {
        super(context, UserProfileData.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, String> execute(Dao<UserProfileData, String> dao) throws SQLException {
        // The query has no where clause, so it returns the whole table, or an empty list when
        // there are no rows.
        List<UserProfileData> result = dao
                .queryBuilder()
                .query();
        return new AsyncDbHandler.CommonResponse<>(result);

    }
}
