package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.ObjectCache;

import java.util.Collection;

/**
 * The cache the UI reads: objects by class and id, with the indexes queries go through.
 */
public interface UpdatableIndexedObjectsCache extends ObjectCache {

    <ID, T> void update(Class<T> clazz, CacheObjectHolder<ID, T> objectHolder);

    <ID, T> void updateAll(Class<T> clazz, Collection<CacheObjectHolder<ID, T>> objectHolders);

    /**
     * Replaces the index of a class; null leaves the class unindexed.
     */
    <ID, T> void setIndex(Class<T> clazz, @Nullable IndexHolder<ID, T> indexHolder);

    /**
     * Starts holding back change notifications.
     */
    void cleanUp();

    /**
     * Stops holding back change notifications and sends the held ones.
     */
    void invalidateAll();
}
