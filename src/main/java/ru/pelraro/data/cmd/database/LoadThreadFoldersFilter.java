package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders of an account whose messages a thread shows: those open to read (access type 0),
 * as a query to join the messages on.
 */
class LoadThreadFoldersFilter {

    private final Dao<MailBoxFolder, ?> foldersDao;
    private final String account;

    LoadThreadFoldersFilter(Dao<MailBoxFolder, ?> foldersDao, String account) {
        this.foldersDao = foldersDao;
        this.account = account;
    }

    QueryBuilder<MailBoxFolder, ?> buildFoldersQuery() throws SQLException {
        QueryBuilder<MailBoxFolder, ?> foldersQuery = foldersDao.queryBuilder();
        foldersQuery.where().eq("account", account).and().eq("access_type", 0);
        return foldersQuery;
    }
}
