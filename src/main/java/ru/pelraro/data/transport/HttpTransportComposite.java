/*
 * Its factory methods build command objects for the service's HTTP API and return them without
 * running them; only changePassword acts at once, by starting an activity. Most factories pair the
 * caller's context with a Params object that holds the mailbox context and the data manager, so
 * the command can store what the service answers. One command type serves several requests.
 * EditMessagesCommand takes an Action for spam, no-spam, unspam, move and remove.
 * MessagesStatusCommand backs both loadMessages and getMessagesStatus, and LoadPreviewCommand
 * backs both preview methods. The class keeps no per-instance state, and its only field is the id
 * pattern.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.ClearFolderCommand;
import ru.pelraro.data.cmd.server.EditMessagesCommand;
import ru.pelraro.data.cmd.server.FolderLoginCommandImpl;
import ru.pelraro.data.cmd.server.FoldersRequestCommand;
import ru.pelraro.data.cmd.server.GetMessageContentCommand;
import ru.pelraro.data.cmd.server.LogoutProfileCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SearchMessagesCommand;
import ru.pelraro.data.cmd.server.SendMessageCommand;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.cmd.server.UnsupportedRequestCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.SyncPendingOperationCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkMailsCmd;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.MarkSpamRequest;
import ru.pelraro.logic.cmd.SyncFoldersWithMoveFlagCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.settings.AccountSettingsPreference;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * The mail service's own HTTP API as a Transport: each operation is the service's request for
 * it (see the commands of ru.pelraro.data.cmd.server), the threads, status and folder answers
 * keep the local folders up to date, and the local changes reach the server through the mass
 * mark and move commands.
 */
public class HttpTransportComposite implements Transport {

    /**
     * The service's message ids are numbers.
     */
    private static final String MESSAGE_ID_PATTERN = "\\d+";

    /**
     * Each call fetches the data manager again through CommonDataManager.getInstance with the
     * caller's context. The commands below take it in their Params.
     */
    private static DataManager dataManager(Context context) {
        return CommonDataManager.getInstance(context);
    }

    /**
     * The send reports no progress: the whole mail goes in one request. The sending service counts
     * its progress against the size of the mail's attachments.
     */
    @Override
    public CommandGroup createSendGroup(@NotNull Context context, @NotNull MailboxContext mailboxContext,
                                        @NotNull SendMessageParams sendParams, @Nullable ProgressListener progressListener) {
        // The SendMessageCommand is wrapped in SendGroup so that it runs under the login and
        // folder state taken from the mailbox context. The same sendParams reach both the command
        // and the group, which sizes the attachments from them.
        return new SendGroup(context, MailboxContextUtil.getLogin(mailboxContext), mailboxContext, sendParams,
                new SendMessageCommand(context, new SendMessageCommand.Params(mailboxContext, dataManager(context), sendParams)));
    }

    /**
     * An authorized group around one send command that also reports, as an
     * AttachmentManagementCommand, the total size of the mail's attachments.
     */
    private static class SendGroup extends AuthorizedCommandImpl implements AttachmentManagementCommand {
        private final SendMessageParams sendParams;

        SendGroup(Context context, String login, MailboxContext mailboxContext, SendMessageParams sendParams, Command<?, ?> send) {
            // AuthorizedCommandImpl gets the send command as its child, together with the account
            // login and the mailbox context's folder state.
            super(context, send, login, MailboxContextUtil.toFolderState(mailboxContext));
            this.sendParams = sendParams;
        }

        @Override
        public long getTotalSize() {
            // A new editor is made on each call, so the size always follows the attachments the
            // params hold at that moment, as the editor's getTotalSize counts them.
            AttachmentsEditor attachmentsEditor = sendParams.createAttachmentsEditor();
            return attachmentsEditor.getTotalSize(attachmentsEditor.getCurrentAttachments());
        }
    }

    @Override
    public Command<?, ?> loadMessages(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Builds the same MessagesStatusCommand as getMessagesStatus. The load params and the
        // initiator go into its Params unchanged.
        return new MessagesStatusCommand(context, new MessagesStatusCommand.Params(params, dataManager(context), initiator));
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> markNoSpam(Context context, MailboxContext mailboxContext, String[] ids) {
        // A NO_SPAM edit names no folder, while SPAM and MOVE also pass a folder id after the ids.
        return new EditMessagesCommand(context, new EditMessagesCommand.Params(mailboxContext, dataManager(context),
                EditMessagesCommand.Action.NO_SPAM, ids));
    }

    /**
     * Ends the profile's session on the service: the data manager runs it when the account signs
     * out.
     */
    @Override
    public Command<?, ?> createProfileCommand(Context context, MailboxProfile mailboxData) {
        // The command gets the profile itself rather than a mailbox context, and no data manager.
        return new LogoutProfileCommand(context, mailboxData);
    }

    @Override
    public Command<?, ?> getMessageContent(Context context, MailboxContext mailboxContext, String messageId,
                                           RequestInitiator initiator) {
        // The message is named by the service's id, whose form isValidMessageId checks.
        return new GetMessageContentCommand(context, new GetMessageContentCommand.Params(mailboxContext, dataManager(context), messageId));
    }

    @Override
    public LoadPreviewCommand loadPreview(@NotNull Context context, @NotNull MailboxContext mailboxContext,
                                          @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream) {
        // Uses the same params as loadPreviewImage, and the image's bytes are written to
        // outputStream.
        return new LoadPreviewCommand(outputStream, context, createPreviewParams(context, mailboxContext, imageParams));
    }

    @Override
    public Command<?, ?> clearFolder(Context context, MailboxContext mailboxContext, long folderId) {
        // The folder is named by its local id.
        return new ClearFolderCommand(context, new ClearFolderCommand.Params(mailboxContext, dataManager(context), folderId));
    }

    @Override
    public Command<?, ?> loginFolder(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
        // The FolderLogin goes unchanged into the command's params.
        return new FolderLoginCommandImpl(context, new FolderLoginCommandImpl.Params(mailboxContext, dataManager(context), folderLogin));
    }

    /**
     * A request the service has no API for: it ends NOT_EXECUTED, for the account of the context.
     */
    @Override
    public Command<?, Object> createUnsupportedCommand(Context context, MailboxContext mailboxContext) {
        // Built through AuthorizedCommandImpl.create, so even the unsupported request carries the
        // login and folder state of the mailbox context, like the other authorized commands.
        return AuthorizedCommandImpl.create(context, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext), new UnsupportedRequestCommand());
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> markSpam(Context context, MailboxContext mailboxContext,
                                                           long spamFolderId, String[] ids) {
        // The spam folder id comes after the ids, as the folder argument of the SPAM edit. For
        // example, a spam folder id of 950 reaches the Params as that last argument.
        return new EditMessagesCommand(context, new EditMessagesCommand.Params(mailboxContext, dataManager(context),
                EditMessagesCommand.Action.SPAM, ids, spamFolderId));
    }

    @Override
    public Command<?, ?> searchMessages(Context context, MailboxContext mailboxContext, int offset, int limit,
                                        int wholeChunkSize, int snippetLimit, MailboxSearch search) {
        // The Params take the search first and then offset, limit and snippetLimit, an order that
        // differs from this method's parameters.
        return new SearchMessagesCommand(context, new SearchMessagesCommand.Params(mailboxContext, dataManager(context),
                search, offset, limit, snippetLimit));
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> unmarkSpam(Context context, MailboxContext mailboxContext, String[] ids) {
        // UNSPAM, like NO_SPAM, names no folder. Transport's createUnsubscribeMoveCommand also
        // ends here.
        return new EditMessagesCommand(context, new EditMessagesCommand.Params(mailboxContext, dataManager(context),
                EditMessagesCommand.Action.UNSPAM, ids));
    }

    @Override
    public Command<?, ?> getMessagesStatus(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Builds the same command as loadMessages.
        return new MessagesStatusCommand(context, new MessagesStatusCommand.Params(params, dataManager(context), initiator));
    }

    /**
     * The threads of the folder, with the folders and their grants.
     */
    @Override
    public Command<?, ?> createSyncCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // The sync goes through ThreadStatusCommand rather than MessagesStatusCommand, so the
        // folder is synced by threads.
        return new ThreadStatusCommand(context, new ThreadStatusCommand.Params(params, dataManager(context), 0, initiator));
    }

    @Override
    public List<Command<?, ?>> getMailboxCommands(Context context, MailboxContext mailboxContext, boolean notifyAuthFailure) {
        // Arrays.asList gives a fixed-size list in this order, so callers can read and run the
        // entries but cannot add or remove any. The three marking commands and the folder-move
        // sync get notifyAuthFailure, while the pending-operation sync is built without it.
        return Arrays.asList(
                new MarkMailsCmd(context, mailboxContext, notifyAuthFailure),
                new MarkSpamRequest(context, mailboxContext, notifyAuthFailure),
                new MarkNoSpamRequest(context, mailboxContext, notifyAuthFailure),
                new SyncFoldersWithMoveFlagCommand(context, mailboxContext, notifyAuthFailure),
                // the mails removed offline by sender (RemoveSpamMessagesCommand: pending operations
                // and change bit 3) go to the trash on the service
                new SyncPendingOperationCmd(context, mailboxContext));
    }

    @Override
    public Command<?, ?> createSyncFoldersCommand(Context context, MailboxContext mailboxContext) {
        // Syncing folders is the plain folder load, so both methods return a
        // FoldersRequestCommand.
        return loadFolders(context, mailboxContext);
    }

    @Override
    public GetSearchSuggestionsCmd getSearchSuggestions(Context context, MailboxContext mailboxContext, String constraint) {
        // The suggestions command is built from the typed constraint and gets no data manager
        // here.
        return new GetSearchSuggestionsCmd(context, mailboxContext, constraint);
    }

    /**
     * A destination id of -1 means delete instead of move.
     */
    @Override
    public Command<?, ? extends CommandStatus<?>> moveMessages(Context context, MailboxContext mailboxContext,
                                                               MailBoxFolder destinationFolder, String[] ids) {
        // The -1 sentinel is compared as a long. A folder with id 7 gives a MOVE with 7 as its
        // destination, while id -1 gives a REMOVE with no folder.
        return destinationFolder.getId() != -1L
                ? new EditMessagesCommand(context, new EditMessagesCommand.Params(mailboxContext, dataManager(context),
                        EditMessagesCommand.Action.MOVE, ids, destinationFolder.getId()))
                : new EditMessagesCommand(context, new EditMessagesCommand.Params(mailboxContext, dataManager(context),
                        EditMessagesCommand.Action.REMOVE, ids));
    }

    @Override
    public boolean isValidMessageId(String id) {
        // String.matches needs the whole string to be digits, so "123" passes and "12a" fails. A
        // null id fails before matches is called.
        return id != null && id.matches(MESSAGE_ID_PATTERN);
    }

    /**
     * The HTTP transport keeps nothing of its own for an account (its session is the account
     * manager's): nothing to clean.
     */
    @Override
    public boolean onAccountRemoved(Context context, Account account) {
        // Returning false tells the caller that this transport handled nothing for the removed
        // account.
        return false;
    }

    /**
     * The service's password page for the account, as the account chooser's CHANGE_PASSWORD opens it.
     */
    @Override
    public void changePassword(Context context, Account account) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity, such as the application's. The login goes under the literal key account_login,
        // and the page URL goes under a key read from resources.
        context.startActivity(new Intent(context, ChangePasswordActivity.class)
                .putExtra("account_login", account.name)
                .putExtra(context.getString(R.string.extra_url), AccountSettingsPreference.CHANGE_PASSWORD.getUrl(context))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public Command<?, ?> loadAttach(Context context, MailboxContext mailboxContext, String from, String msgId,
                                    AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener) {
        // The composite command gets the sender, the message id and the attachment's information,
        // and reports progress as AttachRequest.ProgressData.
        return new AttachRequestCompositeCommand(context, mailboxContext, from, msgId, attach, progressListener);
    }

    @Override
    public Command<?, ?> loadFolders(Context context, MailboxContext mailboxContext) {
        // Builds the folder list request. createSyncFoldersCommand also returns this.
        return new FoldersRequestCommand(context, new FoldersRequestCommand.Params(mailboxContext, dataManager(context)));
    }

    @Override
    public LoadPreviewCommand loadPreviewImage(@NotNull Context context, @NotNull MailboxContext mailboxContext,
                                               @NotNull ImageParameters imageParams, @NotNull OutputStream outputStream) {
        // Identical to loadPreview: same command, same params.
        return new LoadPreviewCommand(outputStream, context, createPreviewParams(context, mailboxContext, imageParams));
    }

    private static LoadPreviewCommand.Params createPreviewParams(Context context, MailboxContext mailboxContext,
                                                                 ImageParameters imageParams) {
        // Both preview methods share these params: the image's URL, width and height from
        // imageParams, the account info built for the data manager, and the mailbox context's
        // folder state.
        return new LoadPreviewCommand.Params(imageParams.getUrl(), imageParams.getWidth(), imageParams.getHeight(),
                MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager(context)),
                MailboxContextUtil.toFolderState(mailboxContext));
    }
}
