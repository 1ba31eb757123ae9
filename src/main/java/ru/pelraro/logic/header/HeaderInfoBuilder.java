/*
 * Builds HeaderInfo values from several sources: thread representations, loaded message content,
 * list messages, new-mail pushes and existing headers. Each public factory fills a fresh builder,
 * either directly or through one of the helpers messageBuilder, threadBuilder and headerBuilder.
 * It then sets the IntentCreator that decides what opening the header does and calls build.
 * Sources that lack a value get fixed defaults, such as an undefined reminder time, placeholder
 * metadata or a zero send date. For threads, whether the thread counts as one message decides both
 * the creator and the layout flags, with the count chosen per folder kind by
 * isSingleMessageThread.
 */
package ru.pelraro.logic.header;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.intent.IntentCreator;
import ru.pelraro.logic.header.intent.IntentCreatorWrapper;
import ru.pelraro.logic.header.intent.ReadCommonMessageIntentCreator;
import ru.pelraro.logic.header.intent.ReadFirstThreadMessageIntentCreator;
import ru.pelraro.logic.header.intent.ReadThreadMessageIntentCreator;
import ru.pelraro.logic.header.intent.SearchIntentCreator;
import ru.pelraro.logic.header.intent.ViewThreadIntentCreator;
import ru.pelraro.util.push.NewMailPush;

public class HeaderInfoBuilder {

    private String messageId;
    private String subject;
    private String from;
    private String to;
    private String cc;
    private MailItemTransactionCategory mailCategory;
    private long time;
    private boolean hasAttachments;
    private boolean isFlagged;
    private boolean isNew;
    private long folderId;
    private String accountName;
    private String threadId;
    private long sendDate;
    private boolean isNewsletter;
    private boolean isComparableWithMailMessage;
    private boolean supportMailViewTabletLandscape;
    private boolean hasMultipleMessages;
    private IntentCreator intentCreator;
    private long reminderTime;
    private String mailPaymentsMeta;
    private String goToActionMeta;

    /**
     * Only the factories below call this; fields are passed positionally, so the argument order
     * must track the HeaderInfo constructor, where accountName lands in its aggregateId parameter.
     */
    private HeaderInfo build() {
        return new HeaderInfo(messageId, subject, from, to, cc, mailCategory, time,
                hasAttachments, isFlagged, isNew, folderId, accountName, threadId, sendDate,
                isNewsletter, isComparableWithMailMessage, supportMailViewTabletLandscape, hasMultipleMessages,
                intentCreator, reminderTime, mailPaymentsMeta, goToActionMeta);
    }

    /**
     * Header for a thread row: a thread that counts as one message opens like an ordinary message,
     * and any other thread opens the whole thread view.
     */
    public static HeaderInfo fromThread(MailThreadRepresentation mailThread) {
        HeaderInfoBuilder builder = threadBuilder(mailThread);

        builder.intentCreator = isSingleMessageThread(mailThread)
                ? new ReadCommonMessageIntentCreator()
                : new ViewThreadIntentCreator(mailThread);

        return builder.build();
    }

    /**
     * Header built only from loaded message content, with the thread id supplied by the caller.
     * The newsletter flag, reminder, metadata and creator get fixed defaults because the content
     * does not supply them here.
     */
    public static HeaderInfo fromMessageContent(MailMessageContent mailMessageContent, String threadId) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.messageId = mailMessageContent.getId();
        builder.subject = mailMessageContent.getSubject();
        builder.from = mailMessageContent.getFromFull();
        builder.to = mailMessageContent.getTo();
        builder.cc = mailMessageContent.getCC();
        builder.mailCategory = mailMessageContent.getTransactionCategory();
        builder.time = mailMessageContent.getMillis();
        // Any non-zero attachment count means attachments, e.g. 2 gives true and 0 gives false.
        builder.hasAttachments = mailMessageContent.getAttachCount() != 0;
        builder.isFlagged = mailMessageContent.isFlagged();
        builder.isNew = mailMessageContent.isUnread();
        builder.folderId = mailMessageContent.getFolderId();
        builder.accountName = mailMessageContent.getAccount();
        builder.threadId = threadId;
        builder.sendDate = mailMessageContent.getSendDate();
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        return builder.build();
    }

    /**
     * Refreshes a header once its content is loaded. Addresses, subject, time, send date and
     * attachments come from the content, while category, flags, folder, account and thread stay as
     * in the existing header. Reminder, metadata and creator are reset to the same defaults as
     * fromMessageContent rather than kept.
     */
    public static HeaderInfo fromContentAndHeader(MailMessageContent mailMessageContent,
                                                  HeaderInfo headerInfo) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.messageId = mailMessageContent.getId();
        builder.subject = mailMessageContent.getSubject();
        builder.from = mailMessageContent.getFromFull();
        builder.to = mailMessageContent.getTo();
        builder.cc = mailMessageContent.getCC();
        builder.mailCategory = headerInfo.getMailCategory();
        builder.time = mailMessageContent.getMillis();
        builder.hasAttachments = mailMessageContent.getAttachCount() != 0;
        builder.isFlagged = headerInfo.isFlagged();
        builder.isNew = headerInfo.isNew();
        builder.folderId = headerInfo.getFolderId();
        builder.accountName = headerInfo.getAccountName();
        builder.threadId = headerInfo.getThreadId();
        builder.sendDate = mailMessageContent.getSendDate();
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        return builder.build();
    }

    public static HeaderInfo fromMessage(MailMessage message) {
        HeaderInfoBuilder builder = messageBuilder(message);
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        return builder.build();
    }

    /**
     * Header for a new-mail notification, which carries no recipients, copies or send date; it is
     * always unread and unflagged and opens as a common message.
     */
    public static HeaderInfo fromPush(NewMailPush push) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.messageId = push.getMessageId();
        builder.subject = push.getSubject();
        builder.from = push.getSender();
        builder.to = "";
        builder.cc = null;
        builder.mailCategory = push.getMailCategory();
        builder.time = push.getTimestamp();
        builder.hasAttachments = push.hasAttachments();
        builder.isFlagged = false;
        builder.isNew = true;
        builder.folderId = push.getFolderId();
        builder.accountName = push.getProfileId();
        builder.threadId = push.getThreadId();
        builder.sendDate = 0;
        builder.isNewsletter = false;
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        // The push's multiple-messages flag counts only when the push names a thread, so a push
        // without a thread id always yields false.
        builder.hasMultipleMessages = push.getThreadId() != null && push.isThreadHasMultipleMessages();
        builder.intentCreator = new ReadCommonMessageIntentCreator();
        builder.reminderTime = HeaderInfo.UNDEFINED_TIME;
        builder.mailPaymentsMeta = "[]";
        builder.goToActionMeta = "{}";
        return builder.build();
    }

    /**
     * Same as fromThread, except that a single-message thread opens through the
     * first-thread-message creator.
     */
    public static HeaderInfo fromFirstThread(MailThreadRepresentation mailThread) {
        HeaderInfoBuilder builder = threadBuilder(mailThread);

        builder.intentCreator = isSingleMessageThread(mailThread)
                ? new ReadFirstThreadMessageIntentCreator()
                : new ViewThreadIntentCreator(mailThread);

        return builder.build();
    }

    /**
     * Fills every field but intentCreator, which stays null; callers must set it before build.
     */
    private static HeaderInfoBuilder messageBuilder(MailMessage message) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.messageId = message.getId();
        builder.subject = message.getSubject();
        builder.from = message.getFrom();
        // A missing recipient becomes an empty string, while cc is always null for list messages.
        builder.to = message.getTo() != null ? message.getTo() : "";
        builder.cc = null;
        builder.mailCategory = message.getTransactionCategory();
        // getDate must be non-null; its epoch millis become the header time.
        builder.time = message.getDate().getTime();
        builder.hasAttachments = message.hasAttach();
        builder.isFlagged = message.isFlagged();
        builder.isNew = message.isUnread();
        builder.folderId = message.getFolderId();
        builder.accountName = message.getAccountName();
        builder.threadId = message.getMailThreadId();
        builder.sendDate = message.getSendDate();
        builder.isNewsletter = message.isNewsletter();
        builder.isComparableWithMailMessage = true;
        builder.supportMailViewTabletLandscape = true;
        builder.hasMultipleMessages = false;
        // The snooze date is stored as the reminder time.
        builder.reminderTime = message.getSnoozeDate();
        builder.mailPaymentsMeta = message.getMailPaymentsMeta();
        builder.goToActionMeta = message.getGoToActionMeta();

        return builder;
    }

    /**
     * Shared part of both thread factories; like messageBuilder it leaves intentCreator null.
     * isComparableWithMailMessage is false only here, since every other source sets or copies
     * true.
     */
    private static HeaderInfoBuilder threadBuilder(MailThreadRepresentation mailThread) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        // A thread header takes the id of its last message as its message id.
        builder.messageId = mailThread.getLastMessageId();
        builder.subject = mailThread.getSubject();
        builder.from = mailThread.getFrom();
        builder.to = mailThread.getTo();
        builder.cc = mailThread.getCC();
        builder.mailCategory = mailThread.getTransactionCategory();
        builder.time = mailThread.getDate().getTime();
        builder.hasAttachments = mailThread.hasAttach();
        builder.isFlagged = mailThread.isFlagged();
        builder.isNew = mailThread.isUnread();
        builder.folderId = mailThread.getFolderId();
        builder.accountName = mailThread.getMailThread().getAccountName();
        builder.threadId = mailThread.getMailThread().getId();
        builder.sendDate = 0;
        builder.isNewsletter = mailThread.isNewsletter();
        builder.isComparableWithMailMessage = false;
        // The tablet-landscape mail view is offered only for single-message threads, and
        // hasMultipleMessages is always its exact opposite.
        builder.supportMailViewTabletLandscape = isSingleMessageThread(mailThread);
        builder.hasMultipleMessages = !isSingleMessageThread(mailThread);
        builder.reminderTime = mailThread.getSnoozeDate();
        builder.mailPaymentsMeta = mailThread.getMailPaymentsMeta();
        builder.goToActionMeta = mailThread.getGoToActionMeta();

        return builder;
    }

    /**
     * Copies all fields of headerInfo and wraps the given creator together with the source header.
     * mailPaymentsMeta is copied as well.
     */
    private static HeaderInfoBuilder headerBuilder(HeaderInfo headerInfo, IntentCreator creator) {
        HeaderInfoBuilder builder = new HeaderInfoBuilder();
        builder.messageId = headerInfo.getMailMessageId();
        builder.subject = headerInfo.getSubject();
        builder.from = headerInfo.getFrom();
        builder.to = headerInfo.getTo();
        builder.cc = headerInfo.getCc();
        builder.mailCategory = headerInfo.getMailCategory();
        builder.time = headerInfo.getTime();
        builder.hasAttachments = headerInfo.hasAttachments();
        builder.isFlagged = headerInfo.isFlagged();
        builder.isNew = headerInfo.isNew();
        builder.folderId = headerInfo.getFolderId();
        builder.accountName = headerInfo.getAccountName();
        builder.threadId = headerInfo.getThreadId();
        builder.sendDate = headerInfo.getSendDate();
        builder.isNewsletter = headerInfo.isNewsletter();
        builder.isComparableWithMailMessage = headerInfo.isComparableWithMailMessage();
        builder.supportMailViewTabletLandscape = headerInfo.supportMailViewTabletLandscape();
        builder.hasMultipleMessages = headerInfo.hasMultipleMessages();
        // The wrapper receives the source header, not the one being built, alongside the new
        // creator.
        builder.intentCreator = new IntentCreatorWrapper(creator, headerInfo);
        builder.reminderTime = headerInfo.getReminderTime();
        builder.mailPaymentsMeta = headerInfo.getMailPaymentsMeta();
        builder.goToActionMeta = headerInfo.getGoToActionMeta();
        return builder;
    }

    // Shared folders count the messages visible in the representation, others the whole thread
    private static boolean isSingleMessageThread(MailThreadRepresentation thread) {
        // Example: a representation showing 1 message of a thread that holds 3 counts as single in
        // a shared folder but not in any other folder.
        return FolderGrantsManager.isSharedFolder(thread.getFolderId())
                ? thread.getMessagesCount() == 1
                : thread.getMailThread().getActualMessagesCount() == 1;
    }

    /**
     * Copy of src that opens as a message read within its thread.
     */
    public static HeaderInfo readThreadMessage(HeaderInfo src) {
        HeaderInfoBuilder builder = headerBuilder(src, new ReadThreadMessageIntentCreator());
        return builder.build();
    }

    /**
     * Copy of src that opens through a search-aware creator built from the search and the
     * isSearchActivity flag.
     */
    public static HeaderInfo fromSearch(HeaderInfo src, MailboxSearch search, boolean isSearchActivity) {
        HeaderInfoBuilder builder = headerBuilder(src, new SearchIntentCreator(search, isSearchActivity));
        return builder.build();
    }

    /**
     * Like readThreadMessage, but with the thread id replaced; the wrapper still holds src, which
     * keeps the old thread id.
     */
    public static HeaderInfo withThreadId(HeaderInfo src, String threadId) {
        HeaderInfoBuilder builder = headerBuilder(src, new ReadThreadMessageIntentCreator());
        builder.threadId = threadId;
        return builder.build();
    }
}
