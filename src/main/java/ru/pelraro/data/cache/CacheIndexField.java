/*
 * Declares the named fields that cached mail items can be indexed by. Each field has a factory
 * that builds a new selector for queries on that field. The date field builds Between selectors
 * for ranges, and every other field builds Equals selectors. The class does not override equals or
 * hashCode, so index maps compare fields by identity: only these static instances match the
 * indexes registered under them, and a new field with the same name is a different key.
 */
package ru.pelraro.data.cache;

import java.util.Date;

import ru.pelraro.logic.content.MailItemTransactionCategory;

public class CacheIndexField<T, S extends IndexSelector<T>> implements IndexField<T, S> {
    public static final IndexField<String, Equals<String>> accountField = new CacheIndexField<>("ACCOUNT", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String, Equals<String>> threadField = new CacheIndexField<>("THREAD", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String, Equals<String>> toField = new CacheIndexField<>("TO", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String, Equals<String>> fromField = new CacheIndexField<>("FROM", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String, Equals<String>> subjectField = new CacheIndexField<>("SUBJECT", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String, Equals<String>> snippetField = new CacheIndexField<>("SNIPPET", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<Long, Equals<Long>> folderField = new CacheIndexField<>("FOLDER", new IndexSelectorDefaultFactory<Long>());
    public static final IndexField<Boolean, Equals<Boolean>> isNewField = new CacheIndexField<>("IS_NEW", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<Boolean, Equals<Boolean>> isMarkedField = new CacheIndexField<>("IS_MARKED", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<Boolean, Equals<Boolean>> hasAttachField = new CacheIndexField<>("HAS_ATTACH", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<String, Equals<String>> bodyField = new CacheIndexField<>("BODY", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<Date, Between<Date>> dateField = new CacheIndexField<>("DATE", new IndexSelectorBetweenFactory<Date>());
    public static final IndexField<MailItemTransactionCategory, Equals<MailItemTransactionCategory>> transactionCategoryField = new CacheIndexField<>("TRANSACTION_CATEGORY", new IndexSelectorDefaultFactory<MailItemTransactionCategory>());

    private final String name;
    private final IndexSelectorFactory<T, S> selectorFactory;

    public CacheIndexField(String name, IndexSelectorFactory<T, S> selectorFactory) {
        this.name = name;
        this.selectorFactory = selectorFactory;
    }

    /**
     * Returns a new selector on each call, so each query can set its own values.
     */
    @Override
    public S createSelector() {
        return selectorFactory.createSelector();
    }

    /**
     * The name is used only for display and plays no part in equality.
     */
    @Override
    public String toString() {
        return name;
    }

    private interface IndexSelectorFactory<T, S extends IndexSelector<T>> {
        S createSelector();
    }

    private static class IndexSelectorDefaultFactory<T> implements IndexSelectorFactory<T, Equals<T>> {
        @Override
        public Equals<T> createSelector() {
            return new Equals<>();
        }
    }

    private static class IndexSelectorBetweenFactory<T extends Comparable<T>> implements IndexSelectorFactory<T, Between<T>> {
        @Override
        public Between<T> createSelector() {
            return new Between<>();
        }
    }

}
