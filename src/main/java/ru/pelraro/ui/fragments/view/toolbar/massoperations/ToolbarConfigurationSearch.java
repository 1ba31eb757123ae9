/*
 * Selects the toolbar configuration for search results. A single selector always applies, choosing
 * the search unread operations when there is unread content and the search read operations
 * otherwise.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public class ToolbarConfigurationSearch extends ToolbarConfiguration {
    @Override
    protected ContentSelector createContentSelector(Configuration configuration) {
        return new SearchContentSelector();
    }

    private class SearchContentSelector implements ContentSelector {
        @Override
        public void select(Configuration configuration, boolean unreadContent) {
            ToolbarConfigurationSearch.this.configuration = unreadContent
                    ? configuration.getSearchUnreadMassOperations()
                    : configuration.getSearchReadMassOperations();
        }
    }
}
