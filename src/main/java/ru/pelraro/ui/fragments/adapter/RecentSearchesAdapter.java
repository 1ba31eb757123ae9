/*
 * Backs a list of recent mailbox searches; each row shows the search text, a tab title derived
 * from the search type, and an icon. The constructor copies the list it is given.
 * updateSuggestions keeps the passed list by reference and records whether it was empty. That flag
 * decides the icon in getView. updateSuggestions does not notify observers itself;
 * SectionedSearchSuggestionsAdapter calls notifyDataSetChanged after using it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

public class RecentSearchesAdapter extends BaseAdapter {

    private final Context context;
    private List<RecentMailboxSearch> suggestions = new ArrayList<>();
    /**
     * Starts true, so rows from the constructor's list get ic_suggest_recent. After an update with
     * a non-empty list it is false and rows get ic_suggest_search. After an empty update there are
     * no rows to draw.
     */
    private boolean isEmpty = true;


    public RecentSearchesAdapter(Context context, List<RecentMailboxSearch> suggestions) {
        this.context = context;
        this.suggestions = new ArrayList<>(suggestions);
    }

    @Override
    public int getCount() {
        //noinspection SSBasedInspection
        return this.suggestions != null ? this.suggestions.size() : 0;
    }

    @Override
    public RecentMailboxSearch getItem(int position) {
        //noinspection SSBasedInspection
        return this.suggestions != null ? this.suggestions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return suggestions.get(position).hashCode();
    }

    public void updateSuggestions(List<RecentMailboxSearch> suggestions) {
        // A null list throws at size(). Later changes the caller makes to the list show through
        // here, because the reference is stored as is.
        this.isEmpty = suggestions.size() == 0;
        this.suggestions = suggestions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a new row; recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_suggest_recent, parent, false);
            TextView text = (TextView) convertView.findViewById(com.vk.qr.R.id.text);
            TextView type = (TextView) convertView.findViewById(R.id.type);
            ImageView searchIcon = (ImageView) convertView.findViewById(R.id.search_icon);
            convertView.setTag(new ViewHolder(text, type, searchIcon));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RecentMailboxSearch item = getItem(position);
        //noinspection ConstantConditions
        holder.text.setText(item.getSearchText());
        holder.type.setText(getTabTitle(item.getSearchType()));
        holder.searchIcon.setImageResource(isEmpty ? R.drawable.ic_suggest_recent: R.drawable.ic_suggest_search);

        return convertView;
    }

    /**
     * Any ordinal beyond 3 also falls through to tab_all. A null type throws on ordinal().
     */
    private String getTabTitle(SearchMailsFragment.SearchType type) {
        // SearchType ordinals: 0 - all, 1 - from, 2 - to, 3 - subject
        switch (type.ordinal()) {
            case 1:
                return context.getString(R.string.tab_from);
            case 2:
                return context.getString(R.string.tab_to);
            case 3:
                return context.getString(R.string.tab_subject);
            case 0:
            default:
                return context.getString(R.string.tab_all);
        }
    }

    /**
     * Caches the row's three views so getView skips findViewById on recycled rows.
     */
    private static final class ViewHolder {
        final TextView text;
        final TextView type;
        final ImageView searchIcon;


        private ViewHolder(TextView text, TextView type, ImageView searchIcon) {
            this.text = text;
            this.type = type;
            this.searchIcon = searchIcon;
        }
    }
}
