/*
 * Builds the fixed list of mailbox filters, one per Filter.Name constant, each taking its
 * configuration from the creator passed in.
 */
package ru.pelraro.ui.fragments.mailbox.filter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;

public class FiltersCreatorImpl implements FiltersCreator {
    private final FilterConfigurationCreator configurationCreator;


    public FiltersCreatorImpl(FilterConfigurationCreator configurationCreator) {
        this.configurationCreator = configurationCreator;
    }

    @Override
    public List<Filter> getFilters() {
        // Capacity 4 matches the four filters added below, in the order ALL, UNREAD, FLAG,
        // WITH_ATTACHMENTS; a fresh list is returned on every call, so callers may change it.
        List<Filter> filters = new ArrayList<>(4);
        filters.add(new Filter(Filter.Name.ALL, configurationCreator.createAllFilterConfiguration()));
        filters.add(new Filter(Filter.Name.UNREAD, configurationCreator.createUnreadFilterConfiguration()));
        filters.add(new Filter(Filter.Name.FLAG, configurationCreator.createFlaggedFilterConfiguration()));
        filters.add(new Filter(Filter.Name.WITH_ATTACHMENTS, configurationCreator.createWithAttachmentsFilterConfiguration()));
        return filters;
    }
}
