/*
 * Creator for MailThread that returns a MailThreadsDao instead of the plain UpdatableObjectsDao,
 * built on the class kept by the base creator. Equality still depends only on that class, so it
 * equals a BaseDaoCreator for MailThread.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailThread;

public class MailThreadDaoCreator extends BaseDaoCreator<MailThread, String> {

    public MailThreadDaoCreator(@NotNull Class<MailThread> clazz) {
        super(clazz);
    }

    @Override
    public UpdatableObjectsDao<MailThread, String> createDao(ConnectionSource connectionSource) throws SQLException {
        return new MailThreadsDao(connectionSource, getClazz());
    }
}
