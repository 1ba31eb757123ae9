/*
 * Declares the requests a mailbox can make as factory methods that return commands, plus a few
 * direct actions: an id check, account cleanup and a password change. The abstract methods are
 * what an implementation such as HttpTransportComposite supplies. The default methods after them
 * only forward to those abstract ones under other names, so an implementation needs only the
 * abstract set. The return types show which commands report a CommandStatus, namely the spam,
 * no-spam, unspam and move edits.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;

import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The commands of one way of reaching a mailbox (the service's HTTP API or IMAP/SMTP). A
 * profile's TransportType creates it; the mailbox context hands it to whoever builds a request.
 */
public interface Transport {

    /**
     * Builds the group that sends a mail. progressListener may be null.
     */
    CommandGroup createSendGroup(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull SendMessageParams sendParams, @Nullable ProgressListener progressListener);

    /**
     * Loads the messages described by params. The initiator tells what started the request.
     */
    Command<?, ?> loadMessages(Context context, LoadMailsParams<Long> params, RequestInitiator initiator);

    /**
     * Ids are in this transport's own form, as checked by isValidMessageId.
     */
    Command<?, ? extends CommandStatus<?>> markNoSpam(Context context, MailboxContext mailboxContext, String[] ids);

    /**
     * A command for the profile itself, outside any mailbox context.
     */
    Command<?, ?> createProfileCommand(Context context, MailboxProfile mailboxData);

    Command<?, ?> getMessageContent(Context context, MailboxContext mailboxContext, String messageId,
            RequestInitiator initiator);

    /**
     * The preview's bytes go to outputStream.
     */
    LoadPreviewCommand loadPreview(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream);

    /**
     * folderId is the local id of the folder.
     */
    Command<?, ?> clearFolder(Context context, MailboxContext mailboxContext, long folderId);

    Command<?, ?> loginFolder(Context context, MailboxContext mailboxContext, FolderLogin folderLogin);

    /**
     * The command given for a request this transport has no way to serve.
     */
    Command<?, Object> createUnsupportedCommand(Context context, MailboxContext mailboxContext);

    /**
     * spamFolderId names the spam folder that goes with the SPAM edit.
     */
    Command<?, ? extends CommandStatus<?>> markSpam(Context context, MailboxContext mailboxContext,
            long spamFolderId, String[] ids);

    Command<?, ?> searchMessages(Context context, MailboxContext mailboxContext, int offset, int limit,
            int wholeChunkSize, int snippetLimit, MailboxSearch search);

    /**
     * Takes ids in the same form as markSpam and markNoSpam.
     */
    Command<?, ? extends CommandStatus<?>> unmarkSpam(Context context, MailboxContext mailboxContext, String[] ids);

    Command<?, ?> getMessagesStatus(Context context, LoadMailsParams<Long> params, RequestInitiator initiator);

    /**
     * The sync command for the folder in params.
     */
    Command<?, ?> createSyncCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator);

    /**
     * The commands that bring the mailbox's local changes to the server.
     */
    List<Command<?, ?>> getMailboxCommands(Context context, MailboxContext mailboxContext, boolean notifyAuthFailure);

    Command<?, ?> createSyncFoldersCommand(Context context, MailboxContext mailboxContext);

    GetSearchSuggestionsCmd getSearchSuggestions(Context context, MailboxContext mailboxContext, String constraint);

    /**
     * destinationFolder says where the mails go. HttpTransportComposite reads id -1 as delete.
     */
    Command<?, ? extends CommandStatus<?>> moveMessages(Context context, MailboxContext mailboxContext,
            MailBoxFolder destinationFolder, String[] ids);

    /**
     * Whether id has the form of this transport's message ids. HttpTransportComposite accepts only
     * digit strings.
     */
    boolean isValidMessageId(String id);

    /**
     * Cleans up what the transport keeps for an account that was removed; true when it handled it.
     */
    boolean onAccountRemoved(Context context, Account account);

    /**
     * Builds the download of one attachment of msgId, with its progress reported through
     * progressListener.
     */
    Command<?, ?> loadAttach(Context context, MailboxContext mailboxContext, String from, String msgId,
            AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener);

    Command<?, ?> loadFolders(Context context, MailboxContext mailboxContext);

    /**
     * Opens the password change of the account, where its kind of mailbox has one.
     */
    void changePassword(Context context, Account account);

    /**
     * A second preview entry. createTornadoLoadPreviewCommand forwards here, while
     * createLoadPreviewCommand forwards to loadPreview.
     */
    LoadPreviewCommand loadPreviewImage(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream);

    /*
     * The names the commands ask the mailbox context's command factory (its transport) by.
     */

    default CommandGroup createSendMessageCommand(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull SendMessageParams sendParams, @Nullable ProgressListener progressListener) {
        // Forwards the send to createSendGroup unchanged, including a null listener.
        return createSendGroup(context, mailboxContext, sendParams, progressListener);
    }

    /**
     * The mails of a folder with their state.
     */
    default Command<?, ?> createLoadMailsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Forwards to getMessagesStatus, not loadMessages. In HttpTransportComposite both build
        // the same command.
        return getMessagesStatus(context, params, initiator);
    }

    /**
     * The threads of a folder.
     */
    default Command<?, ?> createLoadThreadsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Forwards to createSyncCommand, which HttpTransportComposite builds as a thread sync.
        return createSyncCommand(context, params, initiator);
    }

    default Command<?, ?> createLoadMessageContentCommand(Context context, MailboxContext mailboxContext, String messageId,
            RequestInitiator initiator) {
        // Passes all four arguments to getMessageContent.
        return getMessageContent(context, mailboxContext, messageId, initiator);
    }

    default LoadPreviewCommand createLoadPreviewCommand(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream) {
        // Forwards to loadPreview.
        return loadPreview(context, mailboxContext, imageParams, outputStream);
    }

    default LoadPreviewCommand createTornadoLoadPreviewCommand(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream) {
        // Forwards to loadPreviewImage, not loadPreview.
        return loadPreviewImage(context, mailboxContext, imageParams, outputStream);
    }

    default Command<?, ?> createClearFolderCommand(Context context, MailboxContext mailboxContext, long folderId) {
        // Forwards to clearFolder with the same folder id.
        return clearFolder(context, mailboxContext, folderId);
    }

    default Command<?, ?> createFolderLoginCommand(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
        // Forwards to loginFolder.
        return loginFolder(context, mailboxContext, folderLogin);
    }

    default Command<?, ? extends CommandStatus<?>> createMarkSpamCommand(Context context, MailboxContext mailboxContext,
            long spamFolderId, String[] ids) {
        // Forwards to markSpam with the spam folder id in the same place.
        return markSpam(context, mailboxContext, spamFolderId, ids);
    }

    default Command<?, ? extends CommandStatus<?>> createMarkNoSpamCommand(Context context, MailboxContext mailboxContext,
            String[] ids) {
        // Forwards to markNoSpam.
        return markNoSpam(context, mailboxContext, ids);
    }

    /**
     * The move of the mails a sender was unsubscribed from.
     */
    default Command<?, ? extends CommandStatus<?>> createUnsubscribeMoveCommand(Context context, MailboxContext mailboxContext,
            String[] ids) {
        // Forwards to unmarkSpam, so this move is the transport's unspam edit.
        return unmarkSpam(context, mailboxContext, ids);
    }

    default Command<?, ? extends CommandStatus<?>> createMoveCommand(Context context, MailboxContext mailboxContext,
            MailBoxFolder destinationFolder, String[] ids) {
        // createMoveCommand and createMoveToFolderCommand both end in moveMessages with the same
        // arguments.
        return moveMessages(context, mailboxContext, destinationFolder, ids);
    }

    default Command<?, ? extends CommandStatus<?>> createMoveToFolderCommand(Context context, MailboxContext mailboxContext,
            MailBoxFolder destinationFolder, String[] ids) {
        return moveMessages(context, mailboxContext, destinationFolder, ids);
    }

    default Command<?, ?> createSearchCommand(Context context, MailboxContext mailboxContext, int offset, int limit,
            int wholeChunkSize, int snippetLimit, MailboxSearch search) {
        // All seven arguments pass through to searchMessages in their original order.
        return searchMessages(context, mailboxContext, offset, limit, wholeChunkSize, snippetLimit, search);
    }

    default GetSearchSuggestionsCmd createGetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext,
            String constraint) {
        // Forwards the constraint to getSearchSuggestions.
        return getSearchSuggestions(context, mailboxContext, constraint);
    }

    default Command<?, ?> createLoadAttachCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
            AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener) {
        // Forwards to loadAttach with the same listener.
        return loadAttach(context, mailboxContext, from, msgId, attach, progressListener);
    }
}
