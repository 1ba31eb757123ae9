/*
 * Declares the contract for a single mail entry in a list: its identity, read and flag state,
 * folder, dates, addresses, attachments, labels, priority, classification flags and category. It
 * combines the list-item, markable, message-id and serializable roles into one type. Many members
 * only redeclare inherited ones. The nested reminder state turns a stored remind time into one of
 * three states relative to the current clock.
 */
package ru.pelraro.logic.content;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.cmd.Markable;

public interface MailItem<ID extends Comparable<ID>> extends MailListItem<ID>, BaseColumns, Markable, MailMessageId, Serializable {

    @Override
    <T> T acceptVisitor(MailListItemVisitor<T> visitor);

    @Override
    ID getId();

    @Override
    Integer getGeneratedId();

    @Override
    void setId(ID id);

    @Override
    void setGeneratedId(@NonNull Integer id);

    @Override
    boolean isUnread();

    @Override
    boolean isFlagged();

    long getFolderId();

    @Override
    void setUnread(boolean unread);

    @Override
    void setFlagged(boolean flag);

    long getSendDate();

    boolean isReplied();

    boolean isForwarded();

    boolean hasAttach();

    @NonNull
    List<AttachInformation> getAttaches();

    void setAttaches(@NonNull List<AttachInformation> attaches);

    RemindState hasReminder();

    String getSubject();

    String getFrom();

    String getSnippet();

    Date getDate();

    MailPriority getPriority();

    int getAttachesCount();

    String getTo();

    ParsedAddress getParsedFrom();

    ParsedAddress getParsedTo();

    boolean isOfficial();

    boolean isNewsletter();

    boolean isThreadRepresentation();

    @Override
    String getMailMessageId();

    @NonNull
    <T extends ColoredLabels> Collection<T> getLabels();

    @Override
    String getFlagMarkableFieldName();

    @Override
    String getReadMarkableFieldName();

    boolean isTrustedMail();

    boolean isBimiMessage();

    boolean isBimiImportantMessage();

    boolean isSenderVerified();

    boolean isOfficialNewsletter();

    boolean isOfficialMail();

    boolean isMaybePhishing();

    @NonNull
    String getMailPaymentsMeta();

    @NonNull
    String getGoToActionMeta();

    MailItemTransactionCategory getTransactionCategory();

    enum RemindState {
        NO_REMIND,
        WILL_REMIND,
        WAS_REMINDED;

        /**
         * A time of zero or below means no reminder. Otherwise the result is WILL_REMIND while the
         * current time is strictly before the remind time, and WAS_REMINDED once it reaches or
         * passes it. For example, a remind time 60000 ms ahead of now gives WILL_REMIND, and the
         * same value checked a minute later gives WAS_REMINDED.
         */
        public static RemindState fromCurTime(long remindTime) {
            if (remindTime <= 0) {
                return NO_REMIND;
            }

            if (System.currentTimeMillis() < remindTime) {
                return WILL_REMIND;
            }

            return WAS_REMINDED;
        }
    }
}
