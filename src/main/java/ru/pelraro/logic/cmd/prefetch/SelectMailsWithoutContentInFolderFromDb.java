/*
 * Selects stored mail headers for the mailbox's login that still lack content and lie in one
 * folder; the inherited header query supplies the account and size settings, and applyFilter
 * narrows the rows.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

class SelectMailsWithoutContentInFolderFromDb extends SelectMailHeadersCmd {
    private final long folderId;

    SelectMailsWithoutContentInFolderFromDb(Context context, MailboxContext mailboxContext, long folderId) {
        super(context, new SelectMailHeadersCmd.Params(mailboxContext.getProfile().getLogin(),
                20L));
        // Kept so that applyFilter can read the folder each time it builds the condition.
        this.folderId = folderId;
    }

    /**
     * Both conditions are joined with AND, so a message that already has content, or one in
     * another folder, is excluded.
     */
    @Override
    protected void applyFilter(Where<MailMessage, Integer> where) throws SQLException {
        where.eq("has_content", Boolean.FALSE).and().eq("mFolder", folderId);
    }
}
