/*
 * Renders a filter in two places: getView fills a row showing the filter's icon and title, and
 * createView builds a header with the folder's name above the filter title. getView reuses
 * convertView when one is given, while createView always inflates a new view. Subclasses override
 * createView to change the header and keep getView as is.
 */
package ru.pelraro.ui.fragments.mailbox.filter.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;
import ru.pelraro.uikit.view.HighlightedTextView;

public class DefaultFilterBinder implements FilterBinder {
    @Override
    public View getView(LayoutInflater inflater, FilterConfiguration filterConfiguration, boolean isDropDownVisible, View convertView, ViewGroup parent) {
        // Reuse assumes any convertView was inflated from this same layout; otherwise the id
        // lookups below return null.
        View v = convertView != null ? convertView : inflater.inflate(R.layout.mail_list_filter_spinner_item, parent, false);
        final ImageView filterIcon = v.findViewById(R.id.filter_icon);
        filterIcon.setImageResource(filterConfiguration.getIconResId());
        // Selected and highlighted states are set on every call, both following whether the
        // dropdown is open, so a reused row never keeps a stale state.
        filterIcon.setSelected(isDropDownVisible);
        final HighlightedTextView filterName = v.findViewById(R.id.filter_name);
        TextSetterCompat.setText(filterName, filterConfiguration.getTitleResId());
        filterName.setHighlighted(isDropDownVisible);
        return v;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, FilterConfiguration filterConfiguration, ViewGroup parent, MailBoxFolder folder) {
        View v = inflater.inflate(R.layout.mail_list_filter_spinner_with_subtitle, parent, false);
        TextView folderName = v.findViewById(R.id.folder_name);
        folderName.setText(folder.getName(context));

        TextView filterName = v.findViewById(R.id.filter_name);
        TextSetterCompat.setText(filterName, filterConfiguration.getTitleResId());

        return v;
    }
}
