/*
 * Row views for a thread row, which add a message counter label to the common mail row views.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class ThreadViewHolderViews extends MailItemViewHolderViews {

    public final TextView messagesCounter;

    public ThreadViewHolderViews(View convertView) {
        super(convertView);
        messagesCounter = (TextView) convertView.findViewById(R.id.counter);
    }
}
