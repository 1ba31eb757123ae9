/*
 * Merges a freshly loaded list of entities into stored data, with a delegate doing the storage
 * work and receiving change callbacks. merge picks a strategy from the delegate's range type,
 * which bounds the stored range either by the delegate's ids or by the first and last new entity.
 * The strategy loads that range and optionally trims the stored tails outside it. mergeLists then
 * walks the new and stored lists side by side and reports each add, update, replace and removed
 * run to the delegate. Both lists are expected sorted by the delegate's comparator, and
 * placeholder entries in the stored list are skipped without being matched or removed.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@SuppressWarnings("unused")
@LogConfig(logLevel = Level.V, logTag = "ContentMerger")
public class ContentMerger<Key, T extends Identifier<?>> {

    private static final Log log = Log.getLog(ContentMerger.class);

    private final boolean oldDataReserved;
    /**
     * When set, stored entries before the new data are deleted before the list walk.
     */
    private final boolean deleteTopTail;
    /**
     * When set, stored entries after the new data are deleted after the list walk.
     */
    private final boolean deleteBottomTail;

    private final ContentMergerDelegate<Key, T> delegate;

    public ContentMerger(boolean deleteTopTail, boolean deleteBottomTail, ContentMergerDelegate<Key, T> delegate) {
        this.oldDataReserved = false;
        this.deleteTopTail = deleteTopTail;
        this.deleteBottomTail = deleteBottomTail;
        this.delegate = delegate;
    }

    /**
     * Inserts into the stored list as well as notifying, so indexes later reported by mergeLists
     * match the list as it changes.
     */
    private void insertElement(List<T> existed, int i, T cur) {
        existed.add(i, cur);
        delegate.onElementAdded(cur, i);
    }

    /**
     * The top tail goes before the walk and the bottom tail after it, and the count from
     * countExisting is not used. If the walk matched no id and removed nothing, the result is true
     * only when the delegate's total count equals the number of new elements: countAll 10 with 10
     * new elements gives true, while 12 stored gives false.
     */
    private boolean mergeElements(MergeStrategy<T> strategy, List<T> newData, List<T> currentData) {
        strategy.removeTopTail(newData);
        boolean isChanged = mergeLists(newData, currentData);
        strategy.removeBottomTail(newData);
        strategy.countExisting(newData);
        if (!isChanged) {
            isChanged = delegate.countAll() - newData.size() == 0;
        }
        return isChanged;
    }

    private MergeStrategy<T> createStrategy() {
        return  isEntityRange() ?
                new MergeByEntityStrategy() :
                new MergeByIdStrategy();
    }

    private boolean isBefore(T before, T after) {
        return delegate.getComparator().compare(before, after) < 0;
    }

    private boolean isEntityRange() {
        return getDelegate().getRangeType() == Range.ENTITY;
    }

    /**
     * Each new element is compared with the next non-placeholder stored element. Equal ids report
     * an update when the objects differ and a replace when they are equal. A new element sorting
     * after the stored one removes the stored run before it and is retried at the same position;
     * one sorting before it is inserted there. Once the stored list is used up, new elements are
     * appended. Only id matches and removals set the result; insertions alone leave it false.
     */
    private boolean mergeLists(List<T> newData, List<T> oldData) {
        int newIndex = 0;
        int oldIndex = 0;
        boolean isChanged = false;
        while (newIndex < newData.size()) {
            T current = newData.get(newIndex);
            if (newIndex < oldData.size() && oldIndex < oldData.size()) {
                T old;
                // oldIndex stops on the first non-placeholder, or at the list size when only
                // placeholders remain.
                do {
                    old = oldData.get(oldIndex);
                } while (delegate.isPlaceholder(old) && oldData.size() > ++oldIndex);
                if (oldIndex >= oldData.size()) {
                    // Only placeholders remain, so the same element is handled again, now through
                    // the append branch because the increments below push oldIndex past the size.
                    newIndex--;
                } else {
                    if (current.getId().equals(old.getId())) {
                        if (!current.equals(old)) {
                            delegate.onElementUpdated(current, old, oldIndex);
                        } else {
                            delegate.onElementReplaced(current, old, oldIndex);
                        }
                        isChanged = true;
                    } else {
                        // With ids in natural order, stored [1,2,3,5] and new element 4: 4 sorts
                        // after 1, so 1, 2 and 3 go as one chunk reported at index 0. Both indexes
                        // step back, the next pass compares 4 with 5 and inserts 4 at index 0, and
                        // the result is [4,5].
                        if (isAfter(current, old)) {
                            List<T> chunk = extractChunk(oldData, current, oldIndex);
                            delegate.onElementsRemoved(chunk, oldIndex);
                            isChanged = true;
                            newIndex--;
                            oldIndex--;
                        } else {
                            // The insert pushes the stored element right, and the increments below
                            // land on that same stored element again.
                            insertElement(oldData, oldIndex, current);
                        }
                    }
                }
            } else {
                // oldIndex can pass the size after the placeholder case: with size 2 and oldIndex
                // 3 the element is appended at 2.
                int position = Math.min(oldIndex, oldData.size());
                insertElement(oldData, position, current);
            }
            newIndex++;
            oldIndex++;
        }
        return isChanged;
    }

    /**
     * Removal shifts the next entry into the same index, so the index only advances past
     * placeholders, which stay in the list. The first entry is always taken because the caller has
     * just found that it sorts before current; the loop goes on while the next entry is a
     * placeholder or also sorts before current.
     */
    private List<T> extractChunk(List<T> oldData, T current, int oldIndex) {
        List<T> chunk = new ArrayList<>();
        do {
            T old = oldData.get(oldIndex);
            if (!delegate.isPlaceholder(old)) {
                chunk.add(oldData.remove(oldIndex));
            } else {
                oldIndex++;
            }
        } while (oldData.size() > oldIndex &&
                (delegate.isPlaceholder(oldData.get(oldIndex)) || isBefore(oldData.get(oldIndex), current)));

        return chunk;
    }

    public ContentMergerDelegate<Key, T> getDelegate() {
        return delegate;
    }

    /**
     * Only a strictly positive comparison counts, so an element ordered equal to a stored one with
     * a different id is inserted before it.
     */
    protected boolean isAfter(T current, T old) {
        int result = delegate.getComparator().compare(current, old);
        log.v("is after " + current + ", " + old + " = " + result + " means " + (result > 0));
        return result > 0;
    }

    /**
     * Empty input ends the merge with true only when the strategy's isEmptyInput agrees, and that
     * method is called only for empty input. The id strategy does not agree, so an empty list
     * still loads and trims its id range. onMergeFinished sits in the finally, so it follows
     * onMergeStarted even when a delegate call throws.
     */
    public boolean merge(List<T> newData) {
        MergeStrategy<T> strategy = createStrategy();
        if (!(newData.size() == 0 && strategy.isEmptyInput())) {
            List<T> currentData;
            try {
                delegate.onMergeStarted(newData);
                currentData = strategy.getRange(newData);
                return mergeElements(strategy, newData, currentData);
            } finally {
                delegate.onMergeFinished();
            }
        }

        return true;
    }

    public enum Range {
        ID,
        ENTITY
    }

    /**
     * The methods that throw UnsupportedOperationException by default must be overridden for the
     * ID range type, which calls the id bound, id range, id removal, id count and getIdOf methods.
     * The abstract ones serve the entity strategy and the final count. Callbacks do nothing by
     * default.
     */
    public static abstract class ContentMergerDelegate<ID, T extends Identifier<?>> {
        private final Comparator<T> comparator;

        public ContentMergerDelegate() {
            // The elements are cast to Comparable, so entity types that do not implement it fail
            // with ClassCastException at the first comparison.
            comparator = new Comparator<T>() {
                @SuppressWarnings("unchecked")
				@Override
                public int compare(T lhs, T rhs) {
                    return ((Comparable) lhs).compareTo(rhs);
                }
            };
        }

        public ContentMergerDelegate(Comparator<T> comparator) {
            this.comparator = comparator;
        }

        public ID getUpperBoundId() {
            throw new UnsupportedOperationException();
        }

        public Comparator<T> getComparator() {
            return comparator;
        }

        public List<T> loadIdRange(ID lowerBoundId, ID upperBoundId) {
            throw new UnsupportedOperationException();
        }

        public abstract List<T> queryRange(T lowerBoundEntity, T upperBoundEntity, List<T> newElements);

        public ID getIdOf(T entity) {
            throw new UnsupportedOperationException();
        }

        public abstract Range getRangeType();

        public ID getLowerBoundId() {
            throw new UnsupportedOperationException();
        }

        public abstract long countAll();

        /**
         * Gets the last new element, or null when the entity strategy receives empty input; the
         * returned count is only logged.
         */
        public abstract int removeBottomTail(@Nullable T entity);

        public int removeBelowId(ID id) {
            throw new UnsupportedOperationException();
        }

        public int countInRange(ID lowerBoundId, ID upperBoundId, boolean inclusive) {
            throw new UnsupportedOperationException();
        }

        /**
         * Gets the first new element, or null when the entity strategy receives empty input.
         */
        public abstract int removeTopTail(@Nullable T entity);

        public boolean isPlaceholder(T entity) {
            return false;
        }

        public void onElementAdded(T element, int position) {
        }

        public void onElementUpdated(T current, T oldForUpdate, int position) {
        }

        public void onElementsRemoved(List<T> chunk, int oldIndex) {
        }

        public void onMergeFinished() {
        }

        public void onMergeStarted(List<T> newData) {
        }

        /**
         * Called when the stored element with the same id is equal to the new one.
         */
        public void onElementReplaced(T current, T old, int oldIndex) {

        }

        public int removeAboveId(ID lowerBoundId) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * A merge calls these at most once each, in this order: isEmptyInput (empty input only),
     * getRange, removeTopTail, removeBottomTail, countExisting.
     */
    private interface MergeStrategy<T> {

        List<T> getRange(List<T> newData);

        int removeTopTail(List<T> newData);

        int removeBottomTail(List<T> newData);

        boolean isEmptyInput();

        int countExisting(List<T> newData);
    }

    /**
     * Uses the delegate's own id bounds, not the new data, to load, trim and count the stored
     * range.
     */
    public class MergeByIdStrategy implements MergeStrategy<T> {

        private Key getUpperId() {
            return getDelegate().getUpperBoundId();
        }

        private Key getLowerId() {
            return getDelegate().getLowerBoundId();
        }

        @Override
        public List<T> getRange(List<T> newData) {
            log.d("Try to get corresponding range from " + getLowerId() + " to " + getUpperId());
            return delegate.loadIdRange(getLowerId(), getUpperId());
        }

        @Override
        public int removeTopTail(List<T> newData) {
            int removed = 0;
            if (deleteTopTail) {
                log.d("remove top tail");
                removed = delegate.removeAboveId(getLowerId());
                log.d("removedTop: " + removed);
            }
            return removed;
        }

        @Override
        public int removeBottomTail(List<T> newData) {
            int removed = 0;
            if (deleteBottomTail) {
                log.d("remove bottom tail");
                removed = delegate.removeBelowId(getUpperId());
                log.d("removedBottom: " + removed);
            }
            return removed;
        }

        @Override
        public boolean isEmptyInput() {
            return false;
        }

        /**
         * With no new data this counts the whole id range inclusively; otherwise it counts
         * strictly from the last new element's id to the upper bound.
         */
        @Override
        public int countExisting(List<T> newData) {
            if (newData.isEmpty()) {
                return delegate.countInRange(getLowerId(), getUpperId(), true);
            } else {
                return delegate.countInRange(
                        delegate.getIdOf(newData.get(newData.size() - 1)),
                        getUpperId(),
                        false);
            }
        }
    }

    /**
     * The bounds come from the new data itself, its first and last elements, so they are the range
     * ends only when that list is sorted by the comparator.
     */
    public class MergeByEntityStrategy implements MergeStrategy<T> {

        @Override
        public List<T> getRange(List<T> newData) {
            final T lowerBound;
            final T upperBound;
            // merge never reaches this, since it returns earlier for empty input under this
            // strategy.
            if (newData.isEmpty()) {
                log.d("Empty corresponding range");
                return Collections.emptyList();
            } else {
                lowerBound = newData.get(0);
                upperBound = newData.get(newData.size() - 1);
                log.d("Try to get corresponding range from " + lowerBound + " to " + upperBound);
                return delegate.queryRange(lowerBound, upperBound, newData);
            }
        }

        @Override
        public int removeTopTail(List<T> newData) {
            int removed = 0;
            if (deleteTopTail) {
                log.d("remove top tail");
                // newData is non-empty here because merge has already returned for empty input.
                removed = delegate.removeTopTail(newData.get(0));
                log.d("removedTop: " + removed);
            }
            return removed;
        }

        @Override
        public int removeBottomTail(List<T> newData) {
            int removed = 0;
            if (deleteBottomTail) {
                log.d("remove bottom tail");
                removed = delegate.removeBottomTail(newData.get(newData.size() - 1));
                log.d("removedBottom: " + removed);
            }
            return removed;
        }

        @Override
        public boolean isEmptyInput() {
            log.d("received empty collection");
            if (deleteTopTail) {
                delegate.removeTopTail(null);
            }
            if (deleteBottomTail) {
                delegate.removeBottomTail(null);
            }
            return true;
        }

        @Override
        public int countExisting(List<T> newData) {
            return 0;
        }
    }
}
