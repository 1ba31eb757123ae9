/*
 * Shows plain text search suggestions, one TextView per row. setSuggestions stores the list by
 * reference and does not notify. In this package SectionedSearchSuggestionsAdapter calls
 * notifyDataSetChanged after setting it. A null list shows no rows.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

public class SimpleSearchSuggestionsAdapter extends BaseAdapter {
    private List<SearchSuggestion> suggestions;
    private Context context;

    public SimpleSearchSuggestionsAdapter(Context context) {
        this.context = context;
    }

    public void setSuggestions(List<SearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        //noinspection SSBasedInspection
        return this.suggestions != null ? this.suggestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        //noinspection SSBasedInspection
        return this.suggestions != null ? this.suggestions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly; this only works when getCount is above zero, that is, when a
        // non-null list is set.
        String suggestion = suggestions.get(position).getText();
        SuggestionHolder suggestionHolder;

        if (convertView == null) {
            // A holder is created only for a newly inflated row; recycled rows reuse the one
            // stored in their tag.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_suggest_message, null);
            suggestionHolder = new SuggestionHolder();
            suggestionHolder.suggestionText = (TextView) convertView.findViewById(R.id.suggestion);
            convertView.setTag(suggestionHolder);
        } else {
            suggestionHolder = (SuggestionHolder) convertView.getTag();
        }

        // A null text clears the recycled view's previous text.
        if (suggestion != null) {
            suggestionHolder.suggestionText.setText(suggestion);
        } else {
            suggestionHolder.suggestionText.setText("");
        }

        return convertView;
    }

    /**
     * Caches the suggestion TextView so recycled rows skip findViewById.
     */
    private static class SuggestionHolder {
        TextView suggestionText;
    }
}
