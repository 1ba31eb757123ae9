/*
 * Narrows MailItem to items that belong to a mail thread, adding getMailThreadId. Apart from that
 * it only redeclares the inherited members, with the id type named T, so its contract otherwise
 * matches MailItem's.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface MailThreadItem<T extends Comparable<T>> extends MailItem<T> {
    /**
     * The visitor result type is named V because T already names the id type in this interface.
     */
    @Override
    <V> V acceptVisitor(MailListItemVisitor<V> visitor);

    @Override
    @NonNull
    List<AttachInformation> getAttaches();

    @Override
    int getAttachesCount();

    @Override
    Date getDate();

    @Override
    String getFlagMarkableFieldName();

    @Override
    long getFolderId();

    @Override
    String getFrom();

    /**
     * The only member not inherited from MailItem.
     */
    String getMailThreadId();

    @Override
    T getId();

    @Override
    Integer getGeneratedId();

    @Override
    @NonNull
    String getGoToActionMeta();

    /**
     * Declared with a raw Collection instead of MailItem's generic method signature. Elements read
     * through this interface are therefore untyped Objects and need a cast.
     */
    @Override
    @NonNull
    Collection getLabels();

    @Override
    String getMailMessageId();

    @Override
    @NonNull
    String getMailPaymentsMeta();

    @Override
    ParsedAddress getParsedFrom();

    @Override
    ParsedAddress getParsedTo();

    @Override
    MailPriority getPriority();

    @Override
    String getReadMarkableFieldName();

    @Override
    long getSendDate();

    @Override
    String getSnippet();

    @Override
    String getSubject();

    @Override
    String getTo();

    @Override
    MailItemTransactionCategory getTransactionCategory();

    @Override
    boolean hasAttach();

    @Override
    MailItem.RemindState hasReminder();

    @Override
    boolean isBimiImportantMessage();

    @Override
    boolean isBimiMessage();

    @Override
    boolean isFlagged();

    @Override
    boolean isForwarded();

    @Override
    boolean isMaybePhishing();

    @Override
    boolean isNewsletter();

    @Override
    boolean isOfficial();

    @Override
    boolean isOfficialMail();

    @Override
    boolean isOfficialNewsletter();

    @Override
    boolean isReplied();

    @Override
    boolean isSenderVerified();

    @Override
    boolean isThreadRepresentation();

    @Override
    boolean isTrustedMail();

    @Override
    boolean isUnread();

    @Override
    void setAttaches(@NonNull List<AttachInformation> attaches);

    @Override
    void setFlagged(boolean flag);

    @Override
    void setGeneratedId(@NonNull Integer id);

    @Override
    void setId(T id);

    @Override
    void setUnread(boolean unread);
}
