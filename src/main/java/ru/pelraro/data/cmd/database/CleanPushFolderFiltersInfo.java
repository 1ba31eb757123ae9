/*
 * Deletes all push filter rows of the account passed as params and turns off the
 * push_filtration_folder_screen preference, returning the number of rows deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class CleanPushFolderFiltersInfo  extends DatabaseCommandBase<String, PushFilterEntity, Integer> {

    public CleanPushFolderFiltersInfo(Context mContext, String accountName) {
        super(mContext, PushFilterEntity.class, accountName);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> execute(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        // The flag is reset before the delete below, so it stays off even if that delete throws.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("push_filtration_folder_screen", false)
                .apply();
        DeleteBuilder<PushFilterEntity, Integer> db = dao.deleteBuilder();
        db.where().eq("account", getParams());
        int result = db.delete();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
