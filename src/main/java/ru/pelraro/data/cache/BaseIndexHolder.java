/*
 * Keeps a map from each index field to its index of values, plus helpers that add, remove and look
 * up entries in those indexes. Subclasses decide how put and remove split an object into keys for
 * each field and call addToIndex or removeFromIndex for them. The holder also acts as the
 * evaluator that SortedUniqueList uses when dropping rows by id.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseIndexHolder<ROW_ID, V extends Comparable<V>> implements IndexHolder<ROW_ID, V>, SortedUniqueList.Evaluator<ROW_ID,V> {

    private  Map<IndexField, Index<?, V>> indexes = new HashMap<IndexField, Index<?, V>>();

    @Override
    public abstract IndexHolder<ROW_ID, V> copy();

    @Override
    public abstract void put(V object);

    @Override
    public abstract void remove(V object);

    /**
     * Null keys are never indexed, so an object with no value for a field cannot be found through
     * that field.
     */
    public  <T> void addToIndex(IndexField<T, ?> indexField, T key, V object) {
        Index<T, V> index = (Index<T, V>) indexes.get(indexField);
        if(key != null) {
            index.put(key, object);
        }
    }

    public <T> void removeFromIndex(IndexField<T, ?> indexField, T key, V object) {
        Index<T, V> index = (Index<T, V>) indexes.get(indexField);
        if(key != null) {
            index.remove(key, object);
        }
    }

    /**
     * Empties each index but keeps the field-to-index registrations, so isIndexed stays true
     * afterwards.
     */
    @Override
    public void clear() {
        for (Map.Entry<IndexField, Index<?, V>> entry : indexes.entrySet()) {
            entry.getValue().clear();
        }
    }

    public Map<IndexField, Index<?, V>> getIndexes() {
        return indexes;
    }

    /**
     * Walks every value list of the field's index and drops the rows whose ids are in ids, with
     * this holder as the evaluator. Lists left empty are removed through the iterator, so the
     * index keeps no empty keys.
     */
    public <T> void removeByIds(IndexField<T, ?> indexField, Collection<ROW_ID> ids) {
        Index<T, V> index = (Index<T, V>) indexes.get(indexField);
        Iterator<? extends Collection<V>> i = index.values().iterator();
        while (i.hasNext()) {
            SortedUniqueList<V> vList = (SortedUniqueList<V>) i.next();
            if (vList != null) {
                vList.removeById(ids, this);
                if (vList.isEmpty()) {
                    i.remove();
                }
            }
        }
    }

    /**
     * True as soon as at least one field has a registered index.
     */
    @Override
    public boolean isIndexed() {
        return !indexes.isEmpty();
    }

    @Override
    public <T> Index<T, V> getIndex(IndexField<T, ?> indexField) {
        return (Index<T, V>) indexes.get(indexField);
    }
}
