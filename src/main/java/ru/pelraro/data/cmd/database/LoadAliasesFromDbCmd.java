/*
 * Returns every Alias row from queryForAll in one response, with no filter, ordering or paging;
 * the command takes no params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.Alias;

public class LoadAliasesFromDbCmd extends DatabaseCommandBase<Void, Alias, Long> {

    public LoadAliasesFromDbCmd(Context applicationContext) {
        super(applicationContext, Alias.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Alias, Long> execute(@NotNull Dao<Alias, Long> rawDao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(rawDao.queryForAll());
    }
}
