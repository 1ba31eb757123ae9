/*
 * Row views for search results, which add a folder label to the common mail row views.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class SearchMailItemViewHolderViews extends MailItemViewHolderViews {

    public final TextView folderView;

    public SearchMailItemViewHolderViews(View convertView) {
        super(convertView);
        folderView = (TextView) convertView.findViewById(R.id.folder);
    }
}
