/*
 * Describes a cache lookup as four maps from an index field to its conditions, plus a limit, an
 * offset and a comparator, and is created only through the nested Builder. Equality and range
 * conditions are stored as selectors that the field itself creates, while excluded values are
 * stored raw. Builder calls collect conditions per field in sets, and build hands the collected
 * maps to the private constructor. The getters return those same maps to whatever reads the Query
 * interface.
 */
package ru.pelraro.data.cache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Within each map a field key groups all of its conditions: the and-maps collect what the where
 * methods add and the or-maps collect what the orWhere methods add.
 */
public class IndexQuery implements Query<IndexField<?, ?>> {
    private Map<IndexField<?, ?>, Set<IndexSelector<?>>> andParams;
    private Map<IndexField<?, ?>, Set<IndexSelector<?>>> orParams;
    /**
     * The not-maps hold plain values instead of selectors, because whereNotEquals stores the value
     * without creating a selector.
     */
    private Map<IndexField<?, ?>, Set<Object>> andNotParams;
    private Map<IndexField<?, ?>, Set<Object>> orNotParams;
    /**
     * limit and offset stay 0 when the builder never sets them, and whatever reads the query
     * decides what 0 means.
     */
    private int limit;
    private int offset;
    private Comparator<?> comparator;

    /**
     * Private, so queries come only from Builder.build; the maps are stored as given and are not
     * copied.
     */
    private IndexQuery(Map<IndexField<?, ?>, Set<IndexSelector<?>>> andParams,
                       Map<IndexField<?, ?>, Set<IndexSelector<?>>> orParams, Map<IndexField<?, ?>, Set<Object>> andNotParams, Map<IndexField<?, ?>, Set<Object>> orNotParams, int limit, int offset, Comparator<?> comparator) {
        this.andParams = andParams;
        this.orParams = orParams;
        this.andNotParams = andNotParams;
        this.orNotParams = orNotParams;
        this.limit = limit;
        this.offset = offset;
        this.comparator = comparator;
    }

    @Override
    public Map<IndexField<?, ?>, Set<IndexSelector<?>>> getOrParams() {
        return orParams;
    }

    @Override
    public Map<IndexField<?, ?>, Set<Object>> getOrNotParams() {
        return orNotParams;
    }

    @Override
    public Comparator<?> getComparator() {
        return comparator;
    }

    @Override
    public Map<IndexField<?, ?>, Set<IndexSelector<?>>> getAndParams() {
        return andParams;
    }

    @Override
    public Map<IndexField<?, ?>, Set<Object>> getAndNotParams() {
        return andNotParams;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    /**
     * Equality compares only the four condition maps, so two queries that differ just in limit,
     * offset or comparator are equal; hashCode uses the same four maps, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IndexQuery that = (IndexQuery) o;

        if (andParams != null ? !andParams.equals(that.andParams) : that.andParams != null) return false;
        if (orParams != null ? !orParams.equals(that.orParams) : that.orParams != null) return false;
        if (andNotParams != null ? !andNotParams.equals(that.andNotParams) : that.andNotParams != null) return false;
        return orNotParams != null ? orNotParams.equals(that.orNotParams) : that.orNotParams == null;
    }

    @Override
    public int hashCode() {
        // Combines the four map hashes with the usual 31 multiplier and uses 0 for a null map.
        int result = andParams != null ? andParams.hashCode() : 0;
        result = 31 * result + (orParams != null ? orParams.hashCode() : 0);
        result = 31 * result + (andNotParams != null ? andNotParams.hashCode() : 0);
        result = 31 * result + (orNotParams != null ? orNotParams.hashCode() : 0);
        return result;
    }

    public static class Builder {
        /**
         * Each builder starts with empty maps, so a query built with no conditions has empty maps,
         * not null ones.
         */
        private Map<IndexField<?, ?>, Set<IndexSelector<?>>> andParams = new HashMap<>();
        private Map<IndexField<?, ?>, Set<IndexSelector<?>>> orParams = new HashMap<>();
        private Map<IndexField<?, ?>, Set<Object>> andNotParams = new HashMap<>();
        private Map<IndexField<?, ?>, Set<Object>> orNotParams = new HashMap<>();
        private int limit;
        private int offset;
        private Comparator<?> comparator;

        /**
         * Gets or creates the value set for a field; because it is a HashSet, adding an equal
         * value twice for the same field keeps one copy.
         */
        private <T> void addValue(Map<IndexField<?, ?>, Set<Object>> map, IndexField<T, ?> field, T value) {
            Set<Object> values = map.get(field);
            if (values == null) {
                values = new HashSet<>();
                map.put(field, values);
            }
            values.add(value);
        }

        /**
         * Same grouping as addValue, but for selectors; whether two selectors with the same value
         * collapse into one depends on how the selector type defines equals.
         */
        private <T> void addSelector(Map<IndexField<?, ?>, Set<IndexSelector<?>>> map, IndexField<T, ?> field, IndexSelector<?> value) {
            Set<IndexSelector<?>> indexSelectors = map.get(field);
            if (indexSelectors == null) {
                indexSelectors = new HashSet<>();
                map.put(field, indexSelectors);
            }
            indexSelectors.add(value);
        }

        /**
         * The field creates its own selector, which takes the value as its pattern; repeated calls
         * on the same field add more selectors to that field's and-set.
         */
        public <T> Builder whereEquals(IndexField<T, ? extends Equals<T>> field, T value) {
            Equals<T> indexSelector = field.createSelector();
            indexSelector.setPattern(value);
            addSelector(andParams, field, indexSelector);
            return this;
        }

        /**
         * The bounds go to the selector unchecked, so a minimum above the maximum is passed on as
         * given.
         */
        public <T extends Comparable<T>> Builder whereBetween(IndexField<T, ? extends Between<T>> field, T minValue, T maxValue) {
            Between<T> indexSelector = field.createSelector();
            indexSelector.setRange(minValue, maxValue);
            addSelector(andParams, field, indexSelector);
            return this;
        }

        /**
         * Stores the raw value in the and-not map; unlike whereEquals, no selector is created.
         */
        public <T> Builder whereNotEquals(IndexField<T, ? extends Equals<T>> field, T value) {
            addValue(andNotParams, field, value);
            return this;
        }

        /**
         * The query receives this builder's own maps, so conditions added to the builder after
         * build also appear in the query already built.
         */
        public IndexQuery build() {
            return new IndexQuery(this.andParams, orParams, andNotParams, orNotParams, limit, offset, comparator);
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Works like whereEquals, but files the selector under the or-map.
         */
        public <T> Builder orWhereEquals(IndexField<T, ? extends Equals<T>> field, T value) {
            Equals<T> indexSelector = field.createSelector();
            indexSelector.setPattern(value);
            addSelector(orParams, field, indexSelector);
            return this;
        }

        public <T> Builder setComparator(Comparator<?> comparator) {
            this.comparator = comparator;
            return this;
        }
    }
}
