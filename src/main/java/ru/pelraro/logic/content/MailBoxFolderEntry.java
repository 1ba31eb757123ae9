package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.data.entities.Identifier;

/**
 * A folder as the folder lists show it: its server id, names, counters and place in the tree.
 */
public interface MailBoxFolderEntry extends Identifier<Long> {

    String getName();

    /**
     * The name to show: the app's own name of a well-known folder, else the stored one.
     */
    String getName(Context context);

    int getMessagesCount();

    int getUnreadMessagesCount();

    FolderType getFolderType();

    int getNestingLevel();

    boolean hasParent();

    boolean isAccessRestricted();

    boolean isArchive();
}
