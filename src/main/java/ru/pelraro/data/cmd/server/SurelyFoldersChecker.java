package ru.pelraro.data.cmd.server;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;

/**
 * Tells whether a folder list the service gave is whole: it has the folders every mailbox surely
 * has, the inbox, sent, drafts, spam and the trash, which in a child's mailbox is the child's
 * trash.
 */
public class SurelyFoldersChecker {

    private final List<String> missing = new ArrayList<>();

    public SurelyFoldersChecker(List<MailBoxFolder> folders, boolean isChildAccount) {
        boolean inbox = false;
        boolean sent = false;
        boolean drafts = false;
        boolean spam = false;
        boolean trash = false;
        for (MailBoxFolder folder : folders) {
            inbox |= ContextualMailBoxFolder.isIncoming(folder);
            sent |= ContextualMailBoxFolder.isSent(folder);
            drafts |= ContextualMailBoxFolder.isDraft(folder);
            spam |= ContextualMailBoxFolder.isSpam(folder);
            trash |= isChildAccount ? ContextualMailBoxFolder.isKidsTrash(folder) : ContextualMailBoxFolder.isTrash(folder);
        }
        addIfMissing(inbox, "inbox");
        addIfMissing(sent, "sent");
        addIfMissing(drafts, "drafts");
        addIfMissing(spam, "spam");
        addIfMissing(trash, isChildAccount ? "child trash" : "trash");
    }

    private void addIfMissing(boolean present, String name) {
        if (!present) {
            missing.add(name);
        }
    }

    public boolean isValid() {
        return missing.isEmpty();
    }

    /**
     * Names the folders that are not in the list; empty when it is whole.
     */
    public String getErrorMessage() {
        return missing.isEmpty() ? "" : "Folders missing from the server's list: " + missing;
    }
}
