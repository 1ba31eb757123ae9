package ru.pelraro.ui.fragments.mailbox.filter.configuration;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;

/**
 * How one filter of the mail list looks and searches: its icon and title, the texts of its empty
 * list, the binder of its views and the factory of its search (none for the filter that shows
 * everything).
 */
public interface FilterConfiguration {

    @DrawableRes
    int getIconResId();

    @StringRes
    int getTitleResId();

    @Nullable
    SearchFactory getSearchFactory();

    @StringRes
    int getEmptyTextResId();

    @StringRes
    int getSecondaryEmptyTextResId();

    FilterBinder getBinder();
}
