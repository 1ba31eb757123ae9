/*
 * Upserts a user profile keyed by email. It takes a copy of the params and looks for a stored row
 * with the same "email". If one exists, it reuses that row's id so createOrUpdate overwrites the
 * row instead of inserting a duplicate. Only the lines-changed count is returned, with no entity.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileData, Integer> {

    public InsertUserProfileDataCommand(Context applicationContext, UserProfileData param) {
        super(applicationContext, UserProfileData.class, param);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, Integer> execute(Dao<UserProfileData, Integer> rawDao) throws SQLException {
        UserProfileData entity = getParams().copy();
        UserProfileData alreadyExisted = rawDao
                .queryBuilder()
                .where()
                .eq("email", entity.getEmail())
                .queryForFirst();
        // When no row matches, the copy keeps whatever id it already had, and createOrUpdate
        // inserts or updates by that id.
        if (alreadyExisted != null) {
            entity.setId(alreadyExisted.getId());
        }

        int linesChanged = rawDao.createOrUpdate(entity).getNumLinesChanged();
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }
}
