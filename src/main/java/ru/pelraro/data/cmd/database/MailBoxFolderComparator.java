package ru.pelraro.data.cmd.database;

import java.util.Comparator;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Orders folders by MergeFolders.compareById; it holds no state, so the single shared instance
 * can be used anywhere.
 */
public final class MailBoxFolderComparator implements Comparator<MailBoxFolder> {

    public static final MailBoxFolderComparator instance = new MailBoxFolderComparator();

    private MailBoxFolderComparator() {}

    @Override
    public final int compare(final MailBoxFolder first, final MailBoxFolder second) {
        return MergeFolders.compareById(first, second);
    }
}
