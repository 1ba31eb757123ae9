package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

/**
 * One row of the dialog of actions on an attachment (download, save as, ...), in the order of the
 * actions the mail view runs for the rows.
 */
public interface AttachDialogItem {

    String getItemTitle(Context context);
}
