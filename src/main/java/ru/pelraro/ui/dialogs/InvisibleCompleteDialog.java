/*
 * Completion-dialog base whose fragment runs without a dialog window, via setShowsDialog(false).
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

public abstract class InvisibleCompleteDialog extends BaseCommandCompleteDialog {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
    }
}
