package ru.pelraro.ui.folder.settings;

import android.view.View;

/**
 * Delegates a view click to the fragment's static handler H8.
 */
public final class FoldersSettingsSecondClickListener implements View.OnClickListener {
    public final FoldersSettingsFragment fragment;

    public FoldersSettingsSecondClickListener(FoldersSettingsFragment foldersSettingsFragment) {
        this.fragment = foldersSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        FoldersSettingsFragment.H8(this.fragment, view);
    }
}
