/*
 * Immutable value describing a mail list's content flags: whether it shows messages, whether the
 * server has any, whether the folder has unread mail, whether more items can be loaded, and
 * whether any items are stored locally. Equality and hashing cover all five flags, so two states
 * are equal exactly when every flag matches.
 */
package ru.pelraro.logic.content;

import java.util.Objects;

public class MailItemListState {
    /**
     * Shared instance with every flag false. Because the class is immutable, this one instance can
     * be reused everywhere.
     */
    public static final MailItemListState EMPTY = new MailItemListState(false, false, false, false, false);

    private final boolean hasMessages;
    private final boolean hasAnyMessagesOnServer;
    private final boolean hasFolderUnreadMessage;
    private final boolean hasMoreItems;
    private final boolean hasAnyLocalItems;

    public MailItemListState(boolean hasMessages, boolean hasAnyMessagesOnServer, boolean hasVirtualFolderUnreadMessage, boolean hasMoreItems, boolean hasAnyLocalItems) {
        this.hasMessages = hasMessages;
        this.hasAnyMessagesOnServer = hasAnyMessagesOnServer;
        // The constructor argument is named for a virtual folder, but it is stored in the folder
        // unread flag and read back by getHasFolderUnreadMessage.
        hasFolderUnreadMessage = hasVirtualFolderUnreadMessage;
        this.hasMoreItems = hasMoreItems;
        this.hasAnyLocalItems = hasAnyLocalItems;
    }

    public boolean getHasAnyLocalItems() {
        return hasAnyLocalItems;
    }

    public boolean getHasAnyMessagesOnServer() {
        return hasAnyMessagesOnServer;
    }

    public boolean getHasFolderUnreadMessage() {
        return hasFolderUnreadMessage;
    }

    public boolean getHasMessages() {
        return hasMessages;
    }

    public boolean getHasMoreItems() {
        return hasMoreItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MailItemListState state = (MailItemListState) o;

        return hasMessages == state.hasMessages
                && hasFolderUnreadMessage == state.hasFolderUnreadMessage
                && hasMoreItems == state.hasMoreItems
                && hasAnyMessagesOnServer == state.hasAnyMessagesOnServer
                && hasAnyLocalItems == state.hasAnyLocalItems;

    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares. The argument order differs from
        // equals, which does not affect consistency between the two.
        return Objects.hash(hasMessages, hasFolderUnreadMessage, hasAnyMessagesOnServer, hasMoreItems, hasAnyLocalItems);
    }

    @Override
    public String toString() {
        return "MailItemListState{" +
                "mHasMessages=" + hasMessages +
                ", mHasAnyMessagesOnServer=" + hasAnyMessagesOnServer +
                ", mHasFolderUnreadMessage=" + hasFolderUnreadMessage +
                ", mHasMoreItems=" + hasMoreItems +
                ", mHasAnyLocalItems=" + hasAnyLocalItems +
                '}';
    }
}
