/*
 * Builds an UpdatableObjectsDao for one entity class on a given connection source, and subclasses
 * override createDao to return a specialised DAO. Two creators are equal and hash alike exactly
 * when they wrap the same class, whatever their subclass, so they can serve as keys in hashed
 * collections.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.Identifier;

public class BaseDaoCreator<T extends Identifier<ID>, ID extends Comparable<ID>> {
    private final Class<T> mClazz;

    public BaseDaoCreator(@NotNull Class<T> clazz) {
        mClazz = clazz;
    }

    public UpdatableObjectsDao<T, ID> createDao(ConnectionSource connectionSource) throws SQLException {
        return new UpdatableObjectsDao<T, ID>(connectionSource, mClazz);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseDaoCreator)) return false;

        BaseDaoCreator that = (BaseDaoCreator) o;

        if (mClazz != null ? !mClazz.equals(that.mClazz) : that.mClazz != null) return false;

        return true;
    }

    public Class<T> getClazz() {
        return mClazz;
    }

    @Override
    public int hashCode() {
        return mClazz != null ? mClazz.hashCode() : 0;
    }
}
