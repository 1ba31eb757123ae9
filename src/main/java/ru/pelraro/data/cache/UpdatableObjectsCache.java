package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.Collection;

/**
 * An object cache for DAOs whose cached objects are updated in place from fresh rows, and whose
 * notifications can be held back while a batch runs.
 */
public interface UpdatableObjectsCache extends ObjectCache, NotificationLockable {

    /**
     * Puts the object under its id, or updates the cached one with the same id in place.
     */
    <ID, T> void update(Class<T> clazz, CacheObjectHolder<ID, T> objectHolder);

    <ID, T> void updateAll(Class<T> clazz, Collection<CacheObjectHolder<ID, T>> objectHolders);
}
