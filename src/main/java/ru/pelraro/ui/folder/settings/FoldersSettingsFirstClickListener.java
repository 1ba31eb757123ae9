/*
 * Keeps one FoldersSettingsFragment for the listener's lifetime and passes it with the clicked
 * view to the static handler, so the handler acts on that instance.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

/**
 * Delegates a view click to the fragment's static handler onToolbarNavigationClick.
 */
public final class FoldersSettingsFirstClickListener implements View.OnClickListener {
    public final FoldersSettingsFragment fragment;

    public FoldersSettingsFirstClickListener(FoldersSettingsFragment foldersSettingsFragment) {
        this.fragment = foldersSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        FoldersSettingsFragment.onToolbarNavigationClick(this.fragment, view);
    }
}
