/*
 * Answers queries over cached objects by combining index lookups into one result list. query runs
 * the stages in a fixed order: OR selectors, OR-NOT values, AND selectors, AND-NOT values, then
 * sorting and paging. A null list passed between stages means that no stage has produced entries
 * yet; the first stage that has parameters seeds it, and later stages add to it or narrow it. The
 * index holder can be replaced at any time and is read again by each query.
 */
package ru.pelraro.data.cache;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public abstract class BaseIndexedCache<T extends Comparable<T>, ROW_ID> extends BufferedCacheImpl<T, ROW_ID> implements Queryable<T, IndexField<?, ?>>, IndexUpdatableCache<ROW_ID, T> {

    private IndexHolder<?, T> indexHolder;

    public BaseIndexedCache(MailboxContext mailboxContext, ResourceObservable resourceObservable, IndexHolder<ROW_ID, T> indexHolder) {
        super(mailboxContext, resourceObservable);
        this.indexHolder = indexHolder;
    }

    @NonNull
    public List<T> query(Query<IndexField<?, ?>> query) {
        // Stays null when the holder has no indexes or every parameter map is empty, and
        // applyPaging then turns null into an empty list.
        List<T> data = null;
        if (indexHolder.isIndexed()) {
            data = applyOrParams(query.getOrParams(), null);
            data = applyOrNotParams(query.getOrNotParams(), data);
            data = applyAndParams(query.getAndParams(), data);
            data = applyAndNotParams(query.getAndNotParams(), data);
            data = sortResults(query.getComparator(), data);
        }
        data = applyPaging(query, data);
        return data;
    }

    /**
     * A null comparator keeps the order in which the stages built the list.
     */
    private List<T> sortResults(Comparator comparator, List<T> results) {
        if (comparator != null && results != null) {
            Collections.sort(results, comparator);
        }
        return results;
    }

    private List<T> flattenIds(Collection<List<T>> entryIdsList) {
        List<T> entryIds = new SortedUniqueList<>();
        for (List<T> entryIdsSubList: entryIdsList) {
            for (T entryId : entryIdsSubList) {
                entryIds.add(entryId);
            }
        }
        return entryIds;
    }

    /**
     * Offset and limit are clamped at zero. For example, with 10 items, offset 2 and limit 3 give
     * subList(2, 5). Offset 8 and limit 5 give subList(8, 10), because toIndex is capped at the
     * size. Offset 0 and limit 0 return the whole list, and an offset of 10 or more returns an
     * empty list.
     */
    private List<T> applyPaging(Query<IndexField<?, ?>> query, List<T> data) {
        if (data == null || query.getOffset() >= data.size()) {
            return Collections.emptyList();
        }
        int fromIndex = Math.max(0, query.getOffset());
        int toIndex = Math.max(0, query.getLimit());
        if (fromIndex <= 0 && toIndex <= 0) {
            return data;
        }
        // a limit of 0 means no limit
        if (toIndex != 0) {
            toIndex = Math.min(data.size(), toIndex + fromIndex);
        } else if (toIndex == 0) {
            toIndex = data.size();
        }
        // Returns a view backed by data, not a copy.
        return data.subList(fromIndex, toIndex);
    }

    /**
     * Intersects the result with what each selector matches. When nothing has been seeded yet, the
     * first selector's entries become the result. For example, a result of [a, b, c] and a
     * selector matching lists [b] and [c, d] leaves [b, c].
     */
    private List<T> applyAndParams(Map<IndexField<?, ?>, Set<IndexSelector<?>>> params, List<T> result) {
        for (Map.Entry<IndexField<?, ?>, Set<IndexSelector<?>>> andParam : params.entrySet()) {
            IndexField<?, ?> key = andParam.getKey();
            Set<IndexSelector<?>> selectors = andParam.getValue();
            Index<?, T> index = indexHolder.getIndex(key);
            for (IndexSelector selector : selectors) {
                Collection<? extends List<T>> entryIdsList = selector.select(index);
                if (result == null) {
                    result = flattenIds((Collection<List<T>>) entryIdsList);
                    continue;
                }
                // Collects the matched entries into a hash set so that the retainAll calls below
                // do fast lookups.
                Set<T> uniqueSet = new LinkedHashSet<>();
                for (Collection<T> ids: entryIdsList) {
                    uniqueSet.addAll(ids);
                }
                result.retainAll(uniqueSet);
            }
        }
        return result;
    }

    /**
     * Keeps only entries stored under index keys not in the excluded values. If every key is
     * excluded, the result is cleared. When result starts null, it is seeded with the entries of
     * every allowed key.
     */
    private List<T> applyAndNotParams(Map<IndexField<?, ?>, Set<Object>> params, List<T> result) {
        for (Map.Entry<IndexField<?, ?>, Set<Object>> andNotParam : params.entrySet()) {
            IndexField<?, ?> key = andNotParam.getKey();
            Set<Object> selectorsValues = andNotParam.getValue();
            Index<?, T> index = indexHolder.getIndex(key);
            Set<T> uniqueIds = null;
            // When seeding, entries under allowed keys are added straight to the new result
            // instead of being collected for an intersection.
            boolean seed = result == null;
            if (seed) {
                result = new SortedUniqueList<>();
            }
            Set<?> indexValues = index.keySet(); // NB must be in the key / hashCode relationship with the searchValues
            for (Object value : indexValues) {
                if (selectorsValues.contains(value)) {
                    continue;
                }
                Collection<? extends List<T>> entryIdsList = index.getLists(value);
                if (seed) {
                    result = addIndexValues(value, index, result);
                    continue;
                }
                if (uniqueIds == null) {
                    uniqueIds = new LinkedHashSet<>();
                }
                for (Collection<T> ids : entryIdsList) {
                    uniqueIds.addAll(ids);
                }
            }
            // If the result was seeded in this pass, it is left as built even when no key was
            // allowed.
            if (uniqueIds != null) {
                result.retainAll(uniqueIds);
            } else if (!seed) {
                result.clear();
            }
        }
        return result;
    }

    /**
     * Unions the entries matched by every selector of every field into the result, creating the
     * list on the first match.
     */
    private List<T> applyOrParams(Map<IndexField<?, ?>, Set<IndexSelector<?>>> params, List<T> result) {
        for (Map.Entry<IndexField<?, ?>, Set<IndexSelector<?>>> orParam : params.entrySet()) {
            IndexField<?, ?> key = orParam.getKey();
            Set<IndexSelector<?>> selectors = orParam.getValue();
            Index<?, T> index = indexHolder.getIndex(key);
            for (IndexSelector selector: selectors) {
                result = addSelectorResults(selector, index, result);
            }
        }
        return result;
    }

    private List<T> addSelectorResults(IndexSelector selector, Index<?, T> index, List<T> results) {
        Collection<? extends List<T>> entryIdsList = selector.select(index);
        if (results == null) {
            results = new SortedUniqueList<>();
        }
        for(List<T> entryIds : entryIdsList) {
            for (T entryId : entryIds) {
                results.add(entryId);
            }
        }
        return results;
    }
    /**
     * Adds the entries stored under every key not in the excluded set. For example, with keys 1, 2
     * and 3 and 2 excluded, the entries of keys 1 and 3 are added to whatever the result already
     * holds.
     */
    private List<T> applyOrNotParams(Map<IndexField<?, ?>, Set<Object>> params, List<T> result) {
        for (Map.Entry<IndexField<?, ?>, Set<Object>> orNotParam : params.entrySet()) {
            IndexField<?, ?> key = orNotParam.getKey();
            Set<Object> selectorsValues = orNotParam.getValue();
            Index<?, T> index = indexHolder.getIndex(key);
            Set<?> indexValues = index.keySet(); // NB must be in the same relationship as the searchValues
            for (Object indexValue : indexValues) {
                if (selectorsValues.contains(indexValue)) {
                    continue;
                }
                result = addIndexValues(indexValue, index, result);
            }
        }
        return result;
    }

    private List<T> addIndexValues(Object indexValue, Index<?, T> index, List<T> results) {
        Collection<? extends List<T>> entryIdsList = index.getLists(indexValue);
        if (results == null) {
            results = new SortedUniqueList<>();
        }
        for (List<T> entryIds: entryIdsList) {
            for (T entryId : entryIds) {
                results.add(entryId);
            }
        }
        return results;
    }

    public IndexHolder<?, T> getIndexHolder() {
        return indexHolder;
    }

    /**
     * Later queries use the new holder; a query already running keeps the holder it read at its
     * start.
     */
    public void setIndexHolder(IndexHolder<ROW_ID, T> indexHolder) {
        this.indexHolder = indexHolder;
    }
}
