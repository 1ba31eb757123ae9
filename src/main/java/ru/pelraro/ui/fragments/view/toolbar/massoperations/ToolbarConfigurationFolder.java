/*
 * Selects the toolbar configuration for a mailbox folder. If the meta-thread mass operations have
 * an entry for the folder id, a meta-thread selector uses that entry's read or unread
 * configuration. Otherwise, the general folder read or unread configuration is used. Both
 * selectors are inner classes that write the outer object's configuration field.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.Configuration.MetaThreadMassOperation;
import ru.pelraro.data.entities.MailBoxFolder;

public class ToolbarConfigurationFolder extends ToolbarConfiguration {
    private final MailBoxFolder folder;

    private ToolbarConfigurationFolder(@NonNull MailBoxFolder folder) {
        this.folder = folder;
    }

    public static ToolbarConfigurationFolder of(@NonNull MailBoxFolder folder) {
        return new ToolbarConfigurationFolder(folder);
    }

    @Override
    protected ContentSelector createContentSelector(Configuration configuration) {
        // This runs on every configure call, so a changed configuration can move a folder between
        // the two selectors.
        if (configuration.getMetaThreadMassOperations().hasMassOperation(folder.getId())) {
            return new MetaThreadContentSelector(folder.getId());
        }

        return new AnyFolderContentSelector();
    }

    private class AnyFolderContentSelector implements ContentSelector {
        @Override
        public void select(Configuration configuration, boolean unreadContent) {
            // When unreadContent is true, the folder unread operations are chosen; when false, the
            // read ones.
            ToolbarConfigurationFolder.this.configuration = unreadContent
                    ? configuration.getFolderUnreadMassOperations()
                    : configuration.getFolderReadMassOperations();
        }
    }

    private class MetaThreadContentSelector implements ContentSelector {
        private final long folderId;

        MetaThreadContentSelector(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public void select(Configuration configuration, boolean unreadContent) {
            MetaThreadMassOperation metaThreadMassOperation = configuration.getMetaThreadMassOperations().getMassOperation(folderId);
            // When the lookup returns null, nothing is assigned and the field keeps its earlier
            // value, or null if none was ever set.
            if (metaThreadMassOperation != null) {
                ToolbarConfigurationFolder.this.configuration = unreadContent ?
                        metaThreadMassOperation.getUnreadConfiguration() :
                        metaThreadMassOperation.getReadConfiguration();
            }
        }
    }
}
