/*
 * Base class for folder entries that also recognizes the fixed server folders by id. Most checks
 * come in two forms, one on a raw id and one on an entry. The entry form goes through hasId, so an
 * entry without an id never matches and never throws. Subclasses supply the holder id and holder
 * type, and getName prefers the name known for the folder's id over the entry's own. The
 * meta-thread ids are checked together in isMetaFolder.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Base of the folder entries, and the place where the well-known folders are told apart by their
 * server ids.
 */
public abstract class ContextualMailBoxFolder implements MailBoxFolderEntry {
    /**
     * Fixed server ids of the standard folders; the trash id is not among them and comes from
     * MailBoxFolder.trashFolderId().
     */
    private static final long INBOX_ID = 0L;
    private static final long SPAM_ID = 950L;
    private static final long SENT_ID = 500000L;
    private static final long DRAFTS_ID = 500001L;
    private static final long TEMPLATES_ID = 500006L;
    private static final long ALL_MAIL_ID = 500009L;
    private static final long OUTBOX_ID = 500014L;
    private static final long ON_CHECK_ID = 500017L;

    // The meta-thread folders, with the ids their categories give them.
    private static final long SOCIALS_ID = 500011L;
    private static final long DISCOUNTS_ID = 500012L;
    private static final long MAILINGS_ID = 500013L;
    private static final long TO_MYSELF_ID = 500015L;
    private static final long NEWS_ID = 500016L;
    private static final long OFFICIAL_NEWS_ID = 500019L;
    private static final long RECEIPTS_ID = 500020L;
    private static final long STUDY_ID = 500021L;
    private static final long GAMES_ID = 500022L;

    /**
     * The id under which this entry's holder keeps it, or null when it has none.
     */
    @Nullable
    public abstract Long getHolderId();

    @NonNull
    public abstract EnumHolderType getHolderType();

    @Override
    public String getName(Context context) {
        // Example: an entry whose id is null, or whose id has no known name, shows its own
        // getName(); otherwise the name MailBoxFolder resolves for the id wins.
        Long id = getId();
        String name = id != null ? MailBoxFolder.getName(context, id) : null;
        return name != null ? name : getName();
    }

    private static boolean hasId(MailBoxFolderEntry folder, long folderId) {
        Long id = folder.getId();
        // The Long is unboxed only after the null check, so == compares values, not references.
        return id != null && id == folderId;
    }

    public static boolean isIncoming(long folderId) {
        return folderId == INBOX_ID;
    }

    public static boolean isIncoming(MailBoxFolderEntry folder) {
        return hasId(folder, INBOX_ID);
    }

    public static boolean isSpam(long folderId) {
        return folderId == SPAM_ID;
    }

    public static boolean isSpam(MailBoxFolderEntry folder) {
        return hasId(folder, SPAM_ID);
    }

    public static boolean isSent(long folderId) {
        return folderId == SENT_ID;
    }

    public static boolean isSent(MailBoxFolderEntry folder) {
        return hasId(folder, SENT_ID);
    }

    public static boolean isDraft(long folderId) {
        return folderId == DRAFTS_ID;
    }

    public static boolean isDraft(MailBoxFolderEntry folder) {
        return hasId(folder, DRAFTS_ID);
    }

    public static boolean isTrash(long folderId) {
        // Trash has no constant here; its id is read from MailBoxFolder.trashFolderId() on each
        // call.
        return folderId == MailBoxFolder.trashFolderId();
    }

    public static boolean isTrash(MailBoxFolderEntry folder) {
        return hasId(folder, MailBoxFolder.trashFolderId());
    }

    /**
     * The trash of a child's mailbox, known by its type.
     */
    public static boolean isKidsTrash(MailBoxFolderEntry folder) {
        // Matched by folder type, not by id, so it does not depend on the id the trash has.
        return folder.getFolderType() == FolderType.CHILD_TRASH;
    }

    public static boolean isOnCheck(MailBoxFolderEntry folder) {
        return hasId(folder, ON_CHECK_ID);
    }

    public static boolean isTemplate(long folderId) {
        return folderId == TEMPLATES_ID;
    }

    /**
     * Mail waiting to be sent, scheduled mail among it.
     */
    public static boolean isOutbox(long folderId) {
        return folderId == OUTBOX_ID;
    }

    public static boolean isOutbox(MailBoxFolderEntry folder) {
        return hasId(folder, OUTBOX_ID);
    }

    /**
     * The folder holding every mail of an IMAP mailbox, as Gmail's "All mail".
     */
    public static boolean isAllMail(long folderId) {
        return folderId == ALL_MAIL_ID;
    }

    public static boolean isAllMail(MailBoxFolderEntry folder) {
        return hasId(folder, ALL_MAIL_ID);
    }

    public static boolean isArchiveFolder(MailBoxFolderEntry folder) {
        // Delegates to the entry; unlike the checks above, archive is not recognized by a fixed
        // id.
        return folder.isArchive();
    }

    /**
     * The folders without the all-mail folder, whose mail the other folders list already.
     */
    public static <T extends MailBoxFolderEntry> List<T> foldersWithoutAllMail(List<T> folders) {
        // Builds a new list in the input order and leaves the input untouched; entries without an
        // id are kept, since isAllMail(entry) is false for them.
        List<T> result = new ArrayList<>(folders.size());
        for (T folder : folders) {
            if (!isAllMail(folder)) {
                result.add(folder);
            }
        }
        return result;
    }

    public static boolean isSocials(long folderId) {
        return folderId == SOCIALS_ID;
    }

    public static boolean isDiscounts(long folderId) {
        return folderId == DISCOUNTS_ID;
    }

    public static boolean isMailings(long folderId) {
        return folderId == MAILINGS_ID;
    }

    public static boolean isToMyself(long folderId) {
        return folderId == TO_MYSELF_ID;
    }

    public static boolean isToMyself(MailBoxFolderEntry folder) {
        return hasId(folder, TO_MYSELF_ID);
    }

    public static boolean isOfficialNews(long folderId) {
        return folderId == OFFICIAL_NEWS_ID;
    }

    public static boolean isReceipts(long folderId) {
        return folderId == RECEIPTS_ID;
    }

    /**
     * A folder of a meta-thread category: mail the server sorts out of the inbox by kind.
     */
    public static boolean isMetaFolder(long folderId) {
        // Example: 500016 (news) is a meta folder, while 500014 (outbox) and 500017 (on check) are
        // not.
        return folderId == SOCIALS_ID || folderId == DISCOUNTS_ID || folderId == MAILINGS_ID
                || folderId == TO_MYSELF_ID || folderId == NEWS_ID || folderId == OFFICIAL_NEWS_ID
                || folderId == RECEIPTS_ID || folderId == STUDY_ID || folderId == GAMES_ID;
    }

    /**
     * Whether the id is one of the virtual folders (searches over all mail).
     */
    public static boolean isVirtual(long folderId) {
        // The set of virtual ids is kept by VirtualFoldersContainer, not by the constants above.
        return VirtualFoldersContainer.isVirtualFolder(folderId);
    }

    public static boolean isVirtual(MailBoxFolderEntry folder) {
        Long id = folder.getId();
        // An entry without an id is never virtual.
        return id != null && isVirtual(id);
    }

    public static boolean isVirtualUnread(MailBoxFolderEntry folder) {
        // This and the next two checks compare against ids from VirtualFoldersContainer through
        // hasId.
        return hasId(folder, VirtualFoldersContainer.UNREAD_FOLDER_ID);
    }

    public static boolean isVirtualFlagged(MailBoxFolderEntry folder) {
        return hasId(folder, VirtualFoldersContainer.FLAGGED_FOLDER_ID);
    }

    public static boolean isVirtualWithAttachments(MailBoxFolderEntry folder) {
        return hasId(folder, VirtualFoldersContainer.WITH_ATTACHMENTS_FOLDER_ID);
    }
}
