/*
 * Lets AdsQueryFilter get DAOs through a SelectAdsContentCommand, because getDao passes the
 * requested entity class straight to that command's own getDao.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;

public final class SelectAdsContentDaoProvider implements AdsQueryFilter.DaoProvider {

    public final SelectAdsContentCommand command;

    public SelectAdsContentDaoProvider(final SelectAdsContentCommand command) {
        this.command = command;
    }

    @Override
    public final Dao getDao(final Class clazz) {
        return command.getDao(clazz);
    }
}
