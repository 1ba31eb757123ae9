/*
 * Read-only access to search suggestion data: people suggestions and recent searches, both
 * declared non-null.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

public interface SearchSuggestionsCmdResolver {

	@NonNull
	List<PeopleSearchSuggestion> getSuggestions();

	@NonNull
	List<RecentMailboxSearch> getRecentSearches();
}
