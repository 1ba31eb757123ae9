/*
 * Forwards dialog button clicks to ListPreferenceDialog.onDismissClicked. The handler holds no
 * state, and the private constructor leaves the static instance field as the only object.
 */
package ru.pelraro.settings.items.list;

import android.content.DialogInterface;

public final class ListPreferenceDismissListener implements DialogInterface.OnClickListener {
    public static final ListPreferenceDismissListener instance = new ListPreferenceDismissListener();

    private ListPreferenceDismissListener(){}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog.onDismissClicked(dialog, which);
    }
}
