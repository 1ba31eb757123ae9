package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the DAO of an entity class from the database a command works on.
 */
public interface DatabaseDaoProvider {

    @NotNull
    <T> Dao<T, Object> getDao(@NotNull Class<T> tClass);
}
