package ru.pelraro.ui.folder.settings;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Delegates toolbar menu clicks to onToolbarMenuItemClick; its return value reports whether the item was handled.
 */
public final class FoldersSettingsMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final FoldersSettingsFragment fragment;

    public FoldersSettingsMenuItemClickListener(FoldersSettingsFragment foldersSettingsFragment) {
        this.fragment = foldersSettingsFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return FoldersSettingsFragment.onToolbarMenuItemClick(this.fragment, menuItem);
    }
}
