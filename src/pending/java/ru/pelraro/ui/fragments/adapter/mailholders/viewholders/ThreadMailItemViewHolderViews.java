package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

/**
 * Row views for a mail inside an opened thread, adding to the common mail row views the folder
 * label (shown when the mail lives in another folder), the snippet line and the container the
 * order details are bound into.
 */
public class ThreadMailItemViewHolderViews extends MailItemViewHolderViews {

    private final TextView folderView;
    private final TextView snippetView;
    private final ViewGroup orderContainer;

    public ThreadMailItemViewHolderViews(View convertView) {
        super(convertView);
        folderView = (TextView) convertView.findViewById(R.id.folder);
        snippetView = (TextView) convertView.findViewById(R.id.snippet);
        orderContainer = (ViewGroup) convertView.findViewById(R.id.order_container);
    }

    public TextView getFolderView() {
        return folderView;
    }

    public TextView getSnippetView() {
        return snippetView;
    }

    public ViewGroup getOrderContainer() {
        return orderContainer;
    }
}
