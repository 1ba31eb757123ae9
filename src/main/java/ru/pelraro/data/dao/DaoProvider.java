package ru.pelraro.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * Gives the DAO of an entity class.
 */
public interface DaoProvider {

    <T, ID> Dao<T, ID> getDao(Context context, Class<T> entityClass);
}
