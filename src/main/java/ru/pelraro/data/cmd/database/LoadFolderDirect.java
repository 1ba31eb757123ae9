/*
 * Loads the one folder that matches both account and "_id", filtered in SQL through queryForFirst.
 * Unlike LoadFolder it puts in no placeholder, so when no row matches the response carries null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

public class LoadFolderDirect extends DatabaseCommandBase<AccountAndIdParams<Long>, MailBoxFolder, Integer> {

    public LoadFolderDirect(Context applicationContext, AccountAndIdParams<Long> params) {
        super(applicationContext, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> rawDao) throws SQLException {
        MailBoxFolder folder = rawDao.queryBuilder()
                .where().eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getId())
                .queryForFirst();

        return new AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>(folder);
    }

}
