/*
 * A SearchSuggestionsCmdResolver that always returns empty lists for both people suggestions and
 * recent searches.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

public class EmptySearchSuggestions implements SearchSuggestionsCmdResolver {
    @Override
    @NonNull
    public List<PeopleSearchSuggestion> getSuggestions() {
        // The shared immutable empty list means any attempt to add to it throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public List<RecentMailboxSearch> getRecentSearches() {
        return Collections.emptyList();
    }
}
