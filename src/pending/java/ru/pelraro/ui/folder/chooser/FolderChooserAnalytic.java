/*
 * Reports a meta-thread folder shown event once per folder id while enabled. enable clears the
 * remembered ids, so each enabled period can report a folder again, and scans the adapter
 * immediately. trackMetaFolders walks every adapter item and reports only meta folder ids not yet
 * seen. disable stops reporting but keeps the ids until the next enable.
 */
package ru.pelraro.ui.folder.chooser;

import android.content.Context;

import java.util.HashSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter;

public class FolderChooserAnalytic {
    private final Context context;
    private final MultiHoldersAdapter foldersAdapter;
    private boolean enabled = false;
    private final HashSet<Long> shownMetaFolderIds = new HashSet<>();

    public FolderChooserAnalytic(MultiHoldersAdapter foldersAdapter, Context context) {
        this.foldersAdapter = foldersAdapter;
        this.context = context;
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() {
        this.shownMetaFolderIds.clear();
        this.enabled = true;
        trackMetaFolders();
    }

    public void trackMetaFolders() {
        // A null adapter or a disabled state turns the scan into a no-op.
        if (this.foldersAdapter != null && this.enabled) {
            for (int i = 0; i < this.foldersAdapter.getItemCount(); i++) {
                long itemId = this.foldersAdapter.getItemId(i);
                if (ContextualMailBoxFolder.isMetaFolder(itemId) && !this.shownMetaFolderIds.contains(itemId)) {
                    MailAppDependencies.analytics(this.context).onMetaThreadFolderShown();
                    this.shownMetaFolderIds.add(itemId);
                }
            }
        }
    }
}
