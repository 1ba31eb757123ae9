/*
 * Routes a tap on one of a list preference dialog's options to
 * ListPreferenceDialog.onOptionClicked. It passes along the option strings and the owning dialog
 * captured at construction, plus the tapped index.
 */
package ru.pelraro.settings.items.list;

import android.content.DialogInterface;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {
    public final String[] options;
    public final ListPreferenceDialog dialog;

    public ListPreferenceClickListener(String[] options, ListPreferenceDialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog.onOptionClicked(options, this.dialog, dialog, which);
    }
}
