/*
 * Supplies undo-bar texts for actions on mail threads. Each text is picked from a plural string
 * resource by the stored thread count, so the wording agrees with the number. Every getter reads
 * the same count, and only the move-to-folder text also takes an argument.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

class ThreadsUndoStringProvider implements UndoStringProvider {

    private static final long serialVersionUID = 8563672583554681068L;

    /**
     * Selects the plural form; for example counts of 1 and 5 can map to different quantity strings
     * depending on the locale's rules.
     */
    private int count;

    ThreadsUndoStringProvider(int count) {
        this.count = count;
    }

    @Override
    public String getArchiveMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadArchived, count);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadRemoved, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadFlag, count);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String folderName) {
        // The plural string serves as a format pattern with folderName as its only argument; the
        // count chooses the pattern but is not passed to format.
        return String.format(context.getResources().getQuantityString(R.plurals.undoThreadMovedToFolder, count),folderName);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadMovedToTrash, count);
    }

    @Override
    public String getReadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadRead, count);
    }

    @Override
    public String getSpamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadSpam, count);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnflag, count);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnread, count);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnspam, count);
    }
}
