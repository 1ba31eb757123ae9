/*
 * Deletes the stored user profile data rows whose email column equals the email passed to the
 * constructor, and answers with how many rows were removed. That email is the command's only
 * parameter and is read back through getParams.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileData, String> {
    public ClearUserProfileDataCommand(final Context context, final String email) {
        super(context, UserProfileData.class, email);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, String> execute(final Dao<UserProfileData, String> dao) throws SQLException {
        final DeleteBuilder<UserProfileData, String> builder = dao.deleteBuilder();
        builder.where().eq("email", getParams());
        final int provideCount = builder.delete();
        return new AsyncDbHandler.CommonResponse<>(provideCount);
    }
}
