/*
 * Keeps one FoldersSettingsFragment and passes it with the clicked view to the static delete
 * handler, so the handler knows which fragment and view to act on.
 */
package ru.pelraro.ui.folder.settings;

import android.view.View;

/**
 * Delegates a view click to the fragment's static handler onFolderDeleteClick.
 */
public final class FoldersSettingsThirdClickListener implements View.OnClickListener {
    public final FoldersSettingsFragment fragment;

    public FoldersSettingsThirdClickListener(FoldersSettingsFragment foldersSettingsFragment) {
        this.fragment = foldersSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        FoldersSettingsFragment.onFolderDeleteClick(this.fragment, view);
    }
}
