/*
 * Drives a search-suggestion dropdown built from three sections found by fixed index: 0 holds
 * recent searches, 1 people and 2 simple text suggestions. Sections must be added in that order
 * before the typed getters, notifyDataSetChanged or filtering results are used. Filtering runs
 * performFiltering on the Filter's worker thread. It blocks on GetSearchSuggestionsCmd and
 * SelectRecentSearchesCommand, filters the local people list by substring, sorts the simple
 * suggestions by score, and packs the three lists. publishResults then hands each list to its
 * section adapter and refreshes everything.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.SelectRecentSearchesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SectionedSearchSuggestionsAdapter extends SectionedListAdapter implements Filterable {
    private static final Log LOG = Log.getLog(SectionedSearchSuggestionsAdapter.class);
    /**
     * Source list for local people filtering; only the first non-null list given to
     * setPeopleSuggestions is stored here.
     */
    private List<PeopleSearchSuggestion> peopleSuggestions;
    private final Filter filter;
    private final Context context;
    private final MailboxContext mailboxContext;
    /**
     * Sorts by descending score: suggestions scoring 0.2 and 0.9 come out as 0.9, 0.2. Equal
     * scores compare as 0, and Collections.sort is stable, so their order is kept.
     */
    static final Comparator<SearchSuggestion> scoreComparator = new Comparator<SearchSuggestion>() {
        @Override
        public int compare(SearchSuggestion lhs, SearchSuggestion rhs) {
            if (lhs.getScore() < rhs.getScore()) {
                return 1;
            }
            if (lhs.getScore() > rhs.getScore()) {
                return -1;
            }
            return 0;
        }
    };

    public SectionedSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> people, MailboxContext mailboxContext) {
        super(context);
        this.context = context;
        this.mailboxContext = mailboxContext;
        peopleSuggestions = people;
        filter = new ArrayFilter();
    }

    /**
     * json carries the lowercased, trimmed query. The method returns at most the first 5 people
     * whose pattern contains it, in list order. A null list or an empty query gives an empty
     * result. The match is case-sensitive against getPattern.
     */
    private List<PeopleSearchSuggestion> filterPeopleSuggestions(String json) {
        List<PeopleSearchSuggestion> res = new ArrayList<>();
        if(peopleSuggestions != null && !TextUtils.isEmpty(json)) {
            for (PeopleSearchSuggestion suggestion : peopleSuggestions) {
                if(suggestion.getPattern().contains(json)) {
                    if (res.size() < 5) {
                        res.add(suggestion);
                    } else {
                        // Scanning stops at the sixth match, since the cap is already reached.
                        break;
                    }
                }
            }
        }
        return res;
    }

    private PeopleSearchSuggestionsAdapter getPeopleAdapter() {
        // The casts rely on the section order: recent at 0, people at 1, simple at 2.
        return (PeopleSearchSuggestionsAdapter) sections.get(1).adapter;
    }

    private RecentSearchesAdapter getRecentAdapter() {
        return (RecentSearchesAdapter) sections.get(0).adapter;
    }

    private SimpleSearchSuggestionsAdapter getSimpleAdapter() {
        return (SimpleSearchSuggestionsAdapter)sections.get(2).adapter;
    }

    @Override
    protected View getSectionView(String caption, int sectionIndex, View convertView, ViewGroup parent) {
        // Inflation happens only without a recycled view; the caption is set on every call.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            convertView = li.inflate(R.layout.search_suggest_header, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(com.vk.qr.R.id.text);
        //noinspection SSBasedInspection
        text.setText(caption);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each child adapter notifies its own observers, including the one forwarded by
        // SectionedListAdapter, before the combined list is notified. All three sections must
        // exist, or the lookups throw.
        getSimpleAdapter().notifyDataSetChanged();
        getPeopleAdapter().notifyDataSetChanged();
        getRecentAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    public void setPeopleSuggestions(List<PeopleSearchSuggestion> peopleSuggestions) {
        if(this.peopleSuggestions == null) {
            // Only the first non-null list becomes the filtering source. Every call still updates
            // what the people section displays.
            this.peopleSuggestions = peopleSuggestions;
        }
        getPeopleAdapter().setSuggestions(peopleSuggestions);
    }

    private class ArrayFilter extends Filter {

        private FilterResults emptyResults() {
            return buildResults(new ArrayList<PeopleSearchSuggestion>(), new ArrayList<SearchSuggestion>(), new ArrayList<RecentMailboxSearch>());
        }

        private FilterResults buildResults(List<PeopleSearchSuggestion> peopleSuggestions, List<SearchSuggestion> simpleSuggestions, List<RecentMailboxSearch> recentSearches) {
            // The lists are packed in section-index order, which publishResults relies on.
            List<List<?>> sections = new ArrayList<List<?>>();
            sections.add(recentSearches);
            sections.add(peopleSuggestions);
            sections.add(simpleSuggestions);
            final FilterResults results = new FilterResults();
            results.values = sections;
            // The count covers people and simple suggestions only; recent searches are not
            // counted.
            results.count = peopleSuggestions.size() + simpleSuggestions.size();
            return results;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint == null) {
                // No constraint: return empty results
                return emptyResults();
            }
            // Lowercasing and trimming make a query of only whitespace empty, which yields empty
            // results.
            constraint = constraint.toString().toLowerCase().trim();
            if (TextUtils.isEmpty(constraint.toString())) {
                return emptyResults();
            } else {
                Context applicationContext = context.getApplicationContext();
                GetSearchSuggestionsCmd getSearchSuggestionsCmd = mailboxContext.getCommandFactory().createGetSearchSuggestionsCmd(
                        applicationContext, mailboxContext, constraint.toString());
                RequestArbiter arbiter = Locator.locate(applicationContext, RequestArbiter.class);

                try {
                    // getOrThrow blocks this worker thread until the command finishes. A failure
                    // is only logged, and the code goes on to read whatever suggestions the
                    // command holds.
                    getSearchSuggestionsCmd.execute(arbiter).getOrThrow();
                } catch (InterruptedException | ExecutionException e) {
                    LOG.i("Unable to execute GetSearchSuggestions command", e);
                }
                List<SearchSuggestion> simpleSuggestions = getSearchSuggestionsCmd.getSuggestions();
                Command<String, AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>> command =
                        new SelectRecentSearchesCommand(getContext(), TextUtils.isEmpty(constraint) ?
                                null : constraint.toString());
                try {
                    command.execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
                } catch (ExecutionException | InterruptedException e) {
                    LOG.i("Unable to execute SelectRecentSearchesCommand command", e);
                }
                // Recent items are used only when the database status is OK; otherwise the section
                // gets an empty list.
                List<RecentMailboxSearch> recentItems = DatabaseCommandBase.statusOK(command.getResult()) ? command.getResult().getItems() : new ArrayList<RecentMailboxSearch>();
                if(!simpleSuggestions.isEmpty()) {
                    // Sorted in place, highest score first.
                    Collections.sort(simpleSuggestions, scoreComparator);
                }
                return buildResults(filterPeopleSuggestions(constraint.toString()), simpleSuggestions, recentItems);
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<List<?>> sections = (List<List<?>>) results.values;
            // Lists from buildResults always come in threes, in section-index order.
            if (sections != null && sections.size() > 1) {
                getRecentAdapter().updateSuggestions((List<RecentMailboxSearch>) sections.get(0));
                //noinspection unchecked
                getPeopleAdapter().setSuggestions((List<PeopleSearchSuggestion>) sections.get(1));
                //noinspection unchecked
                getSimpleAdapter().setSuggestions((List<SearchSuggestion>) sections.get(2));
            }
            // Refreshes the children and the combined list even when no lists were applied.
            notifyDataSetChanged();
        }
    }
}
