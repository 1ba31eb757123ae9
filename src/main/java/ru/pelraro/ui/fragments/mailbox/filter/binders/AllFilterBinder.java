/*
 * Header binder that shows only the folder title, with the unread count folded in, instead of the
 * default folder-plus-filter layout; row views still come from DefaultFilterBinder.getView.
 */
package ru.pelraro.ui.fragments.mailbox.filter.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;

public class AllFilterBinder extends DefaultFilterBinder {
    @Override
    public View createView(Context context, LayoutInflater inflater, FilterConfiguration filterConfiguration, ViewGroup parent, MailBoxFolder folder) {
        View v = inflater.inflate(R.layout.mail_list_filter_spinner, parent, false);
        TextView folderName = v.findViewById(R.id.folder_name);
        folderName.setText(getFolderTitle(context, folder));
        return v;
    }

    protected String getFolderTitle(Context context, MailBoxFolder folder) {
        int unreadCount = folder.getUnreadMessagesCount();
        // With a positive unread count, such as 5, the title is the counter format string filled
        // with the folder name and that count; zero or a negative count gives the bare folder
        // name.
        return unreadCount > 0 ? context.getString(R.string.folder_title_with_counter, folder.getName(context), unreadCount) : folder.getName(context);
    }
}
