/*
 * Supplies the IMAP versions of the Transport operations. Each method either builds an IMAP
 * command or command group, returns an UnsupportedRequestCommand, or throws a RuntimeException for
 * operations with no IMAP form. Search builds an ImapSearchCommandGroup from a page derived from
 * the offset, and a move to folder id -1 becomes a deletion. Both preview methods build the same
 * cookie-less preview command. Removing an account clears its stored password, logs out the
 * session held by ImapSessionCacheController, then runs a bare ImapCommandGroup for the account on
 * the main thread.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.UnsupportedRequestCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.MarkSpamRequest;
import ru.pelraro.logic.cmd.SyncFoldersWithMoveFlagCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;

public class ImapTransport implements Transport {
    /**
     * One builder instance serves every send through this transport; build is called per request.
     */
    private final ImapSendCommandBuilder sendCommandBuilder = new ImapSendCommandBuilder();

    @Override
    public CommandGroup createSendGroup(@NotNull Context context, @NotNull MailboxContext mailboxContext,
            @NotNull SendMessageParams sendParams,
            @Nullable ProgressListener progressListener) {
        // The send group comes entirely from the builder; this method adds nothing.
        return sendCommandBuilder.build(context, mailboxContext, sendParams, progressListener);
    }

    @Override
    public Command<?, ?> loadMessages(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Message lists are not loaded through this call for IMAP; the returned command stands for
        // an unsupported request.
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> markNoSpam(Context context, MailboxContext mailboxContext,
            String[] ids) {
        // The raw cast fits the group to the declared generic return type; it is unchecked.
        return (Command) new ImapMarkMessagesNoSpamCommandGroup(context, mailboxContext, ids);
    }

    @Override
    public Command<?, ?> createProfileCommand(Context context, MailboxProfile mailboxData) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command<?,?> getMessageContent(Context context, MailboxContext mailboxContext,
                                          String messageId, RequestInitiator initiator) {
        return new ImapGetMessageContentCommandGroup(context, mailboxContext, messageId);
    }

    @Override
    public LoadPreviewCommand loadPreview(@NotNull Context context,
                                          @NotNull MailboxContext mailboxContext,
                                          @NotNull ImageParameters imageParams,
                                          @NotNull OutputStream outputStream) {
        // Builds a preview command without cookies: URL and size come from imageParams, account
        // info from the shared CommonDataManager, and the preview setting is read from settings on
        // each call.
        return new LoadPreviewCommandWithoutCookie(
                outputStream, context,
                new LoadPreviewCommand.Params(
                        imageParams.getUrl(), imageParams.getWidth(), imageParams.getHeight(),
                        MailboxContextUtil
                                .createAccountInfoForManager(mailboxContext,
                                        CommonDataManager.getInstance(context)),
                        MailboxContextUtil.toFolderState(mailboxContext)),
                BaseSettingsActivity.getPreviewSetting(context));
    }

    @Override
    public Command<?, ?> clearFolder(Context context, MailboxContext mailboxContext, long folderId) {
        // Emptying a folder is an IMAP command group keyed by the folder id.
        return new ImapClearFolderCommandGroup(context, mailboxContext, folderId);
    }

    @Override
    public Command<?, ?> loginFolder(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command<?, Object> createUnsupportedCommand(Context context, MailboxContext mailboxContext) {
        // Callers get an exception instead of a command.
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> markSpam(Context context, MailboxContext mailboxContext,
            long spamFolderId, String[] ids) {
        // Same unchecked raw cast as markNoSpam.
        return (Command) new ImapMarkMessagesSpamCommandGroup(context, mailboxContext, ids);
    }

    @Override
    public Command<?, ?> searchMessages(Context context, MailboxContext mailboxContext, int offset, int limit,
                                        int wholeChunkSize, int snippetLimit, MailboxSearch search) {
        // The page number is computed in blocks of 100 and starts at 1, for example offset 0 gives
        // page 1 and offset 100 page 2; the offset already counts the pages loaded so far.
        final int page = (offset + 100) / 100;
        // Integer division maps any offset within a block to the same page: offset 250 gives (250
        // + 100) / 100 = 3. The limit becomes the page size.
        return new ImapSearchCommandGroup(context, mailboxContext, page, limit, search);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> unmarkSpam(Context context, MailboxContext mailboxContext,
            String[] ids) {
        // Unmarking spam has no IMAP form here; the call throws.
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public Command<?, ?> getMessagesStatus(Context context, LoadMailsParams<Long> params,
                                           RequestInitiator initiator) {
        // Status checks are one of the few load-style calls that get a real IMAP command.
        return new ImapMessagesStatusCommand(context, params, initiator);
    }

    @Override
    public Command<?, ?> createSyncCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public List<Command<?, ?>> getMailboxCommands(Context context, MailboxContext mailboxContext,
            boolean notifyAuthFailure) {
        // Four commands run for an IMAP mailbox: mark mails, mark spam, mark not spam and the
        // folder sync with move flag. Arrays.asList returns a fixed-size list, so callers cannot
        // add or remove entries.
        return Arrays.asList(
                new ImapMarkMailsCommandGroup(context, mailboxContext),
                new MarkSpamRequest(context, mailboxContext, notifyAuthFailure),
                new MarkNoSpamRequest(context, mailboxContext, notifyAuthFailure),
                new SyncFoldersWithMoveFlagCommand(context, mailboxContext, notifyAuthFailure));
    }

    @Override
    public Command<?, ?> createSyncFoldersCommand(Context context, MailboxContext mailboxContext) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public GetSearchSuggestionsCmd getSearchSuggestions(Context context, MailboxContext mailboxContext,
                                                        String constraint) {
        // Search suggestions throw instead of returning a command.
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> moveMessages(Context context, MailboxContext mailboxContext,
                                     MailBoxFolder destinationFolder, String[] ids) {
        // A destination id of -1 selects deletion; any other id moves the messages into that
        // folder. The raw casts give both group types the same return type.
        return destinationFolder.getId() != -1L ?
                (Command) new ImapMoveMessageCommandGroup(context, mailboxContext, destinationFolder, ids) :
                (Command) new ImapDeleteMessagesCommandGroup(context, mailboxContext, ids);
    }

    @Override
    public boolean isValidMessageId(String id) {
        // A fresh converter is made per call; an ID is valid when parseMessageId accepts it
        // without a ParseException.
        return new ImapValuesConverter().isValidMessageId(id);
    }

    @Override
    public boolean onAccountRemoved(final Context context, final Account account) {
        // The account's stored password is set to null before any session work.
        Authenticator.getAccountManager(context).setPassword(account, null);
        final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        // The controller may be absent from the arbiter, in which case no logout happens here.
        ImapSessionCacheController controller = arbiter.getCacheController(ImapSessionCacheController.class);
        if (controller != null) {
            controller.logout();
        }
        // The command group is built and executed later on the main looper, after this method has
        // already returned true.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                // The mailbox context is built from the account name alone.
                MailboxContext mailboxContext = new BaseMailboxContext(new MailboxProfile(account.name));
                new ImapCommandGroup(context, MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.toFolderState(mailboxContext)).execute(arbiter);
            }
        });

        return true;
    }

    /**
     * Another provider's password is changed on its own site: the password change is the service's
     * only (MailFeature.changePasswordFeature needs the HTTP transport).
     */
    @Override
    public void changePassword(Context context, Account account) {
    }

    @Override
    public Command<?, ?> loadAttach(
            Context context, MailboxContext mailboxContext,
            String from, String msgId, AttachInformation attach,
            ProgressListener<AttachRequest.ProgressData> progressListener) {
        // The attach must be an Attach instance; any other AttachInformation makes this cast throw
        // ClassCastException.
        return new ImapLoadAttachCommandGroup(
                context, mailboxContext, from, msgId, (Attach) attach, progressListener);
    }

    @Override
    public Command<?,?> loadFolders(Context context, MailboxContext mailboxContext) {
        return new ImapLoadFoldersCommandGroup(context, mailboxContext);
    }

    @Override
    public LoadPreviewCommand loadPreviewImage(@NotNull Context context,
                                               @NotNull MailboxContext mailboxContext,
                                               @NotNull ImageParameters imageParams,
                                               @NotNull OutputStream outputStream) {
        // Identical to loadPreview: same command type, parameters and preview setting.
        return new LoadPreviewCommandWithoutCookie(
                outputStream, context,
                new LoadPreviewCommand.Params(
                        imageParams.getUrl(), imageParams.getWidth(), imageParams.getHeight(),
                        MailboxContextUtil
                                .createAccountInfoForManager(mailboxContext,
                                        CommonDataManager.getInstance(context)),
                        MailboxContextUtil.toFolderState(mailboxContext)),
                BaseSettingsActivity.getPreviewSetting(context));
    }
}
