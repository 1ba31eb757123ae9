/*
 * Holds one shared, stateless dialog click handler that passes each click, with its dialog and
 * button index, on to NewMailFragment.onCancelDialogClick.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.DialogInterface;

public final class NewMailDialogClickListener implements DialogInterface.OnClickListener {

    public static final NewMailDialogClickListener instance = new NewMailDialogClickListener();

    private NewMailDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewMailFragment.onCancelDialogClick(dialog, which);
    }
}
