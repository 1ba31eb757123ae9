/*
 * Variant of DefaultFilterBinder's header that inflates a Leeloo layout and styles the folder name
 * with the toolbar configuration's title color and size, leaving the filter title below it
 * unstyled. Unlike the All binders, the folder name here never includes an unread count; rows
 * still come from DefaultFilterBinder.getView.
 */
package ru.pelraro.ui.fragments.mailbox.filter.binders;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

public class LeelooDefaultFilterBinder extends DefaultFilterBinder {
    private final ToolbarConfiguration toolbarConfiguration;

    public LeelooDefaultFilterBinder(ToolbarConfiguration toolbarConfiguration) {
        this.toolbarConfiguration = toolbarConfiguration;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, FilterConfiguration filterConfiguration, ViewGroup parent, MailBoxFolder folder) {
        View v = inflater.inflate(R.layout.leeloo_mail_list_filter_spinner_with_subtitle, parent, false);
        TextView folderName = v.findViewById(R.id.folder_name);
        folderName.setText(folder.getName(context));
        folderName.setTextColor(toolbarConfiguration.getTitleTextColor());
        // Pixel units: the toolbar's title size is applied as is, with no density scaling.
        folderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarConfiguration.getTitleTextSize());

        TextView filterName = v.findViewById(R.id.filter_name);
        // The filter title keeps the layout's own text appearance; only the folder name follows
        // the toolbar.
        TextSetterCompat.setText(filterName, filterConfiguration.getTitleResId());

        return v;
    }
}
