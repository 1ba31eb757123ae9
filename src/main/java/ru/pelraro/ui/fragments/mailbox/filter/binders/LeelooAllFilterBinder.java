/*
 * Header binder like AllFilterBinder, with the same title and unread count, but inflating a Leeloo
 * layout and styling the folder title with the toolbar configuration's title color and size so it
 * matches the toolbar. Row views come unchanged from DefaultFilterBinder.getView.
 */
package ru.pelraro.ui.fragments.mailbox.filter.binders;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

public class LeelooAllFilterBinder extends AllFilterBinder {
    private final ToolbarConfiguration toolbarConfiguration;

    public LeelooAllFilterBinder(ToolbarConfiguration toolbarConfiguration) {
        this.toolbarConfiguration = toolbarConfiguration;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, FilterConfiguration filterConfiguration, ViewGroup parent, MailBoxFolder folder) {
        View v = inflater.inflate(R.layout.leeloo_mail_list_filter_spinner, parent, false);
        TextView tvFolderName = v.findViewById(R.id.folder_name);
        tvFolderName.setText(getFolderTitle(context, folder));
        tvFolderName.setTextColor(toolbarConfiguration.getTitleTextColor());
        // Size is applied in pixels, so getTitleTextSize must return a pixel value; a scaled value
        // would be misread.
        tvFolderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarConfiguration.getTitleTextSize());
        return v;
    }
}
