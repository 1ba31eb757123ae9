package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailThreadRepresentation;

public class MailThreadRepresentationDaoCreator extends BaseDaoCreator<MailThreadRepresentation, Integer> {

    public MailThreadRepresentationDaoCreator(@NotNull Class<MailThreadRepresentation> clazz) {
        super(clazz);
    }

    @Override
    public UpdatableObjectsDao<MailThreadRepresentation, Integer> createDao(ConnectionSource connectionSource) throws SQLException {
        // Representations get their own DAO, which keeps the cached thread's list and labels in step.
        return new MailThreadRepresentationDao(connectionSource, getClazz());
    }
}
