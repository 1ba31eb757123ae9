/*
 * Gathers, for each inflated mail-list row, typed references to its child views, so binders can
 * reach them without repeated lookups. The constructor resolves every field by id from the row
 * view passed in. Subclasses add lookups for views that only their own row layouts carry.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.MailItemTextView;

public class MailItemViewHolderViews {

    public final ViewGroup extraContainer;
    public final TextView dateView;
    public final MailItemTextView senderView;
    public final MailItemTextView subjectView;
    public final ImageView importantIcon;
    public final ImageView flagIcon;
    public final ImageView attachIcon;
    public final ImageView unreadIcon;
    public final ImageView forwardIcon;
    public final ImageView replyIcon;
    /**
     * Both checkBox and checkBoxView point at the same view; this field exposes it through the
     * Checkable interface.
     */
    public final Checkable checkBox;
    public final View checkBoxView;
    public final ImageView transactionIcon;
    public final ImageView reminderIcon;
    /**
     * Stays null when the row layout has no avatar view, so callers must check it before use.
     */
    @Nullable
    public final ImageView avatarIcon;

    public MailItemViewHolderViews(View convertView) {
        dateView = (TextView) convertView.findViewById(R.id.date);
        senderView = (MailItemTextView) convertView.findViewById(R.id.sender);
        subjectView = (MailItemTextView) convertView.findViewById(R.id.subject);
        importantIcon = (ImageView) convertView.findViewById(R.id.important);
        flagIcon = (ImageView) convertView.findViewById(R.id.flag);
        attachIcon = (ImageView) convertView.findViewById(R.id.attach);
        unreadIcon = (ImageView) convertView.findViewById(R.id.unread);
        forwardIcon = (ImageView) convertView.findViewById(R.id.forward);
        replyIcon = (ImageView) convertView.findViewById(R.id.reply);
        // The same checkbox id is looked up twice: here it is cast to Checkable, and below it is
        // kept as a plain View. A view that is not Checkable makes this cast throw.
        checkBox = (Checkable) convertView.findViewById(com.vk.qr.R.id.checkbox);
        checkBoxView = convertView.findViewById(com.vk.qr.R.id.checkbox);
        transactionIcon = (ImageView) convertView.findViewById(R.id.transaction_icon);
        reminderIcon = (ImageView) convertView.findViewById(R.id.reminder);
        extraContainer = (ViewGroup) convertView.findViewById(R.id.extra_container);
        avatarIcon = (ImageView) convertView.findViewById(R.id.avatar_icon);
    }
}
