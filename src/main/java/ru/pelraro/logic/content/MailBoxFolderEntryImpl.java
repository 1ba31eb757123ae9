/*
 * Holds an immutable snapshot of one mailbox folder: id, name, message and unread counts, nesting
 * level, folder type, and archive, access, sharing and holder details. setId always throws, so the
 * id is fixed at construction. The holder id is the folder's own id. Equality compares most fields
 * but leaves out archive and holder type, and the hash covers a subset of the fields equals
 * compares.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MailBoxFolderEntryImpl extends ContextualMailBoxFolder {
    /**
     * Boxed and dereferenced in equals, so equals needs a non-null id, as it does for name, folder
     * type and share type.
     */
    private final Long id;
    private final String name;
    private final boolean subFolder;
    private final int messagesCount;
    private final boolean accessRestricted;
    private final int unreadMessagesCount;
    private final int nestingLevel;
    private final FolderType folderType;
    private final boolean archive;
    private final EnumHolderType holderType;
    private final boolean shared;
    private final EnumShareType shareType;

    public MailBoxFolderEntryImpl(Long id, String name,
                                  boolean subFolder,
                                  int messagesCount, boolean accessRestricted,
                                  int unreadMessagesCount,
                                  int nestingLevel, boolean isArchive,
                                  EnumHolderType holderType, boolean shared,
                                  FolderType folderType, EnumShareType shareType) {
        this.id = id;
        this.name = name;
        this.subFolder = subFolder;
        this.messagesCount = messagesCount;
        this.accessRestricted = accessRestricted;
        this.unreadMessagesCount = unreadMessagesCount;
        this.nestingLevel = nestingLevel;
        this.archive = isArchive;
        this.holderType = holderType;
        this.shared = shared;
        this.folderType = folderType;
        this.shareType = shareType;
    }

    @Override
    public int getMessagesCount() {
        return messagesCount;
    }

    @Override
    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Always throws; the message names the class and the id passed in.
     */
    @Override
    public void setId(Long id) {
        throw new UnsupportedOperationException("setId doesn't supported for this entry, clazz = " + MailBoxFolderEntryImpl.class
                + " id = " + id);
    }

    @Override
    public FolderType getFolderType() {
        return folderType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNestingLevel() {
        return nestingLevel;
    }

    /**
     * Reports the subFolder flag passed to the constructor.
     */
    @Override
    public boolean hasParent() {
        return subFolder;
    }

    @Override
    public boolean isAccessRestricted() {
        return accessRestricted;
    }

    @Override
    public boolean isArchive() {
        return archive;
    }

    /**
     * Same value as getId, so a folder is its own holder.
     */
    @Nullable
    @Override
    public Long getHolderId() {
        return id;
    }

    @NonNull
    @NotNull
    @Override
    public EnumHolderType getHolderType() {
        return holderType;
    }

    /**
     * Needs the exact class; archive and holderType are not compared, so folders differing only in
     * those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MailBoxFolderEntryImpl.class != o.getClass()) return false;
        MailBoxFolderEntryImpl that = (MailBoxFolderEntryImpl) o;
        return subFolder == that.subFolder && messagesCount == that.messagesCount && accessRestricted == that.accessRestricted
                && unreadMessagesCount == that.unreadMessagesCount && nestingLevel == that.nestingLevel
                && id.equals(that.id) && name.equals(that.name) && folderType.equals(that.folderType)
                && shareType.equals(that.shareType) && shared == that.shared;
    }

    /**
     * Omits shared, archive and holderType; each of its inputs is compared in equals, so equal
     * folders still hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, subFolder, messagesCount, accessRestricted,
                unreadMessagesCount, nestingLevel, folderType, shareType);
    }
}
