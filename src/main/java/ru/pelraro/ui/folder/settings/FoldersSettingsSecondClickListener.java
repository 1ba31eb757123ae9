/*
 * Keeps one FoldersSettingsFragment and passes it with the clicked view to the static edit
 * handler, so the handler knows which fragment and view to act on.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

/**
 * Delegates a view click to the fragment's static handler onFolderEditClick.
 */
public final class FoldersSettingsSecondClickListener implements View.OnClickListener {
    public final FoldersSettingsFragment fragment;

    public FoldersSettingsSecondClickListener(FoldersSettingsFragment foldersSettingsFragment) {
        this.fragment = foldersSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        FoldersSettingsFragment.onFolderEditClick(this.fragment, view);
    }
}
