/*
 * Builds the pluralized confirmation texts for undoable actions on mail. Each method picks a
 * quantity string by the number of affected messages fixed at construction, and resolves it
 * against the given context's resources.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

public class MailsUndoStringProvider implements UndoStringProvider {

    private static final long serialVersionUID = -5142187904839408545L;
    /**
     * Only selects the plural form for the current locale. getQuantityString with an id and a
     * count inserts no arguments, so the number appears only if the string itself has no
     * placeholder to fill.
     */
    private int count;

    public MailsUndoStringProvider(int count) {
        this.count = count;
    }

    @Override
    public String getArchiveMessage(Context context) {
        // The same count can map to different plural categories in different locales, so the
        // wording is chosen per locale at call time.
        return context.getResources().getQuantityString(R.plurals.undoMessageArchived, count);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageRemoved, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageFlag, count);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String serverFolderName) {
        // The only method that formats: the folder name fills the string's placeholder, while
        // count still only chooses the plural form.
        return String.format(context.getResources().getQuantityString(R.plurals.undoMessageMovedToFolder, count), serverFolderName);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageMovedToTrash, count);
    }

    @Override
    public String getReadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageRead, count);
    }

    @Override
    public String getSpamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageSpam, count);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnflag, count);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnread, count);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoMessageUnspam, count);
    }
}
