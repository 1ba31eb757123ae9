/*
 * Feeds a list widget with person suggestions, each shown as a row with a name, an email and an
 * avatar loaded by email. The list is held by reference and swapped by setSuggestions, which does
 * not notify the widget, so callers refresh it themselves after a swap. A null list counts as
 * empty for getCount and getItem.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Locator;

public class PeopleSearchSuggestionsAdapter extends BaseAdapter {
    private List<PeopleSearchSuggestion> suggestions;
    private final Context context;

    public PeopleSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public void setSuggestions(List<PeopleSearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions != null ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (suggestions != null) {
            return suggestions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the suggestion's hashCode, so suggestions with equal hash codes share an
        // id.
        return suggestions.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleSearchSuggestion suggestion = suggestions.get(position);
        // A fresh row is inflated on every call and convertView is ignored, so no row view is
        // reused; inflating with a null parent leaves the layout root's own layout params
        // unapplied.
        View result = LayoutInflater.from(context).inflate(R.layout.suggest_person, null);
        TextView name = (TextView) result.findViewById(R.id.contact_name);
        TextView email = (TextView) result.findViewById(R.id.contact_email);
        ImageView avatar = (ImageView) result.findViewById(R.id.contact_avatar);
        // The image loader is looked up per row by the suggestion's email, and the name is passed
        // to loadAvatar as well.
        Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(suggestion.getEmail()).loadAvatar(avatar, suggestion.getName(), context, null);
        name.setText(suggestion.getName());
        email.setText(suggestion.getEmail());
        // With no name, the name view is hidden and the email view gets full width with weight 1,
        // so it fills the row alone.
        if (TextUtils.isEmpty(suggestion.getName())) {
            name.setVisibility(View.GONE);
            email.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return result;
    }
}
