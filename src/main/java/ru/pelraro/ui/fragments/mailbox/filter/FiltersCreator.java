package ru.pelraro.ui.fragments.mailbox.filter;

import java.util.List;

/**
 * Gives the filters the mail list offers, in the order they are shown.
 */
public interface FiltersCreator {

    List<Filter> getFilters();
}
