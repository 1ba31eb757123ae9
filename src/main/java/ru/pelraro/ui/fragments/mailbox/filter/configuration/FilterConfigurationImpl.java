/*
 * Immutable settings for one mailbox filter: a binder, an optional search factory, and icon, title
 * and two empty-state text resource ids. The private constructor means instances come only from
 * the nested Builder, which takes the binder up front and the other values through chained
 * setters. Equality and hashing compare the binder and search factory by the canonical name of
 * their class, not by instance, so two configurations built from fresh objects of the same classes
 * with the same ids are equal.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Objects;

import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;

public class FilterConfigurationImpl implements FilterConfiguration {

    @NonNull
    private final FilterBinder binder;
    /**
     * Null when the Builder's setSearchFactory was never called or was given null.
     */
    @Nullable
    private final SearchFactory searchFactory;
    @DrawableRes
    private final int iconResId;
    @StringRes
    private final int titleResId;
    @StringRes
    private final int emptyTextResId;
    @StringRes
    private final int secondaryEmptyTextResId;

    /**
     * Private so that the Builder is the only way to create an instance.
     */
    private FilterConfigurationImpl(@NonNull FilterBinder values, @Nullable SearchFactory searchFactory, @DrawableRes int iconResId,
                                    @StringRes int titleResId, @StringRes int emptyTextResId, @StringRes int secondaryEmptyTextResId) {
        this.binder = values;
        this.searchFactory = searchFactory;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.emptyTextResId = emptyTextResId;
        this.secondaryEmptyTextResId = secondaryEmptyTextResId;
    }

    @DrawableRes
    @Override
    public int getIconResId() {
        return iconResId;
    }

    @StringRes
    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Nullable
    @Override
    public SearchFactory getSearchFactory() {
        return searchFactory;
    }

    @StringRes
    @Override
    public int getEmptyTextResId() {
        return emptyTextResId;
    }

    /**
     * Returns 0 unless the Builder's setSecondaryEmptyTextResId was called.
     */
    @Override
    public int getSecondaryEmptyTextResId() {
        return secondaryEmptyTextResId;
    }

    @NonNull
    @Override
    public FilterBinder getBinder() {
        return binder;
    }

    /**
     * No setter is required and nothing is validated: any id left unset is 0, and the search
     * factory stays null.
     */
    public static class Builder {

        @NonNull
        private final FilterBinder binder;
        private SearchFactory searchFactory;
        private int iconResId;
        private int titleResId;
        private int emptyTextResId = 0;
        private int secondaryEmptyTextResId = 0;

        public Builder(@NonNull FilterBinder binder) {
            this.binder = binder;
        }

        public Builder setSearchFactory(SearchFactory searchFactory) {
            this.searchFactory = searchFactory;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder setEmptyTextResId(int emptyTextResId) {
            this.emptyTextResId = emptyTextResId;
            return this;
        }

        public Builder setSecondaryEmptyTextResId(int secondaryEmptyTextResId) {
            this.secondaryEmptyTextResId = secondaryEmptyTextResId;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so setters called
         * afterwards do not change configurations already built.
         */
        public FilterConfiguration build() {
            return new FilterConfigurationImpl(binder, searchFactory, iconResId,
                    titleResId, emptyTextResId, secondaryEmptyTextResId);
        }
    }

    /**
     * Two configurations are equal when all four ids match and their binder and search factory
     * classes have the same canonical name. Two Builders given different instances of the same
     * binder class therefore yield equal results. An absent search factory is compared as the
     * string "null". Anonymous or local classes have a null canonical name, so any two of them
     * compare equal here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FilterConfigurationImpl that = (FilterConfigurationImpl) o;
        return iconResId == that.iconResId &&
                titleResId == that.titleResId &&
                emptyTextResId == that.emptyTextResId &&
                secondaryEmptyTextResId == that.secondaryEmptyTextResId &&
                Objects.equals(binder.getClass().getCanonicalName(), that.binder.getClass().getCanonicalName()) &&
                Objects.equals(searchFactory == null ? "null" : searchFactory.getClass().getCanonicalName(),
                        that.searchFactory == null ? "null" : that.searchFactory.getClass().getCanonicalName());
    }

    /**
     * Hashes the same class names and ids that equals compares, with "null" for an absent search
     * factory, so equal configurations get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(binder.getClass().getCanonicalName(),
                searchFactory == null ? "null" : searchFactory.getClass().getCanonicalName(),
                iconResId, titleResId, emptyTextResId, secondaryEmptyTextResId);
    }

}
