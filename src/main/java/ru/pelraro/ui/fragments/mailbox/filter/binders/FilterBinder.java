package ru.pelraro.ui.fragments.mailbox.filter.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;

/**
 * Makes the views of a filter: its row in the drop-down of filters and its view in the bar above
 * the mail list of a folder.
 */
public interface FilterBinder {

    View getView(LayoutInflater inflater, FilterConfiguration filterConfiguration, boolean isDropDownVisible,
                 View convertView, ViewGroup parent);

    View createView(Context context, LayoutInflater inflater, FilterConfiguration filterConfiguration,
                    ViewGroup parent, MailBoxFolder folder);
}
