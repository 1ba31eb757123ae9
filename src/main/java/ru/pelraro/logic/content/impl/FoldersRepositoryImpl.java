/*
 * Each public method resolves a mailbox context, builds a server command for it, and passes both
 * to runAndReloadFolders. That method runs the command and, only on an OK status, runs a
 * folder-list load in the same context. execute wraps every command with AuthorizedCommandImpl for
 * the context's login and folder state, then blocks the calling thread until the request arbiter
 * delivers the outcome. Every outcome is turned into a non-null CommandStatus: a non-status
 * result, an interruption or any exception. The reload's outcome never changes the status returned
 * to the caller.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.FoldersCache;
import ru.pelraro.data.cmd.server.AddFolderCommand;
import ru.pelraro.data.cmd.server.EditFolderCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs the folder changes of the folder dialogs in the session of the folder's account and, when
 * the service has made one, reloads that account's folders so the local list follows.
 */
@LogConfig(logTag = "FoldersRepositoryImpl")
public class FoldersRepositoryImpl implements FoldersRepository {

    private static final Log LOG = Log.getLog(FoldersRepositoryImpl.class);

    private final DataManager dataManager;
    private final Application application;
    private final RequestArbiter requestArbiter;

    public FoldersRepositoryImpl(DataManager dataManager, FoldersManager foldersManager, Application application,
                                 RequestArbiter requestArbiter, MailboxAccessChecker accessChecker,
                                 ConfigurationRepository configurationRepository, FoldersCache foldersCache,
                                 MailAppAnalytics analytics) {
        // The folder manager, access checker, configuration, folders cache and analytics the data
        // manager hands over are not needed by these three requests.
        this.dataManager = dataManager;
        this.application = application;
        this.requestArbiter = requestArbiter;
    }

    @NonNull
    @Override
    public CommandStatus<?> createFolder(@NonNull MailBoxFolder folder) {
        MailboxContext mailboxContext = contextOf(folder.getAccountName());
        Long parentId = folder.getParentId();
        // A folder without a parent id is sent with -1 as its parent.
        AddFolderCommand command = new AddFolderCommand(application, new AddFolderCommand.Params(folder.getName(),
                parentId == null ? -1L : parentId, new AccountInfo(folder.getAccountName(), dataManager),
                MailboxContextUtil.getFolderState(mailboxContext)));
        return runAndReloadFolders(mailboxContext, command);
    }

    @NonNull
    @Override
    public CommandStatus<?> renameFolder(@NonNull MailBoxFolder folder) {
        MailboxContext mailboxContext = contextOf(folder.getAccountName());
        // The folder is identified by its id; the new name and the folder state come from the
        // resolved context.
        EditFolderCommand command = new EditFolderCommand(application, new EditFolderCommand.Params(folder.getId(),
                folder.getName(), new AccountInfo(folder.getAccountName(), dataManager),
                MailboxContextUtil.getFolderState(mailboxContext)));
        return runAndReloadFolders(mailboxContext, command);
    }

    @NonNull
    @Override
    public CommandStatus<?> cleanFolder(long folderId) {
        // cleanFolder always acts in the current account, and the clear command is built by that
        // context's own transport.
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        return runAndReloadFolders(mailboxContext,
                mailboxContext.getTransport().createClearFolderCommand(application, mailboxContext, folderId));
    }

    /**
     * The folder's account, or the current one when the folder names none.
     */
    private MailboxContext contextOf(@Nullable String login) {
        // A null login and a login with no matching profile both fall back to the current context.
        // A known login gets a fresh BaseMailboxContext, so the command runs under that account
        // even when it is not the current one.
        MailboxProfile profile = login == null ? null : dataManager.findProfileByLogin(login);
        return profile == null ? dataManager.getMailboxContext() : new BaseMailboxContext(profile);
    }

    private CommandStatus<?> runAndReloadFolders(MailboxContext mailboxContext, Command<?, ?> command) {
        // The folder list is reloaded only after an OK status, using the same context the change
        // ran in.
        CommandStatus<?> status = execute(mailboxContext, command);
        if (NetworkCommand.statusOK(status)) {
            CommandStatus<?> reload = execute(mailboxContext,
                    mailboxContext.getTransport().loadFolders(application, mailboxContext));
            if (!NetworkCommand.statusOK(reload)) {
                // The change itself went through; the list catches up on the next sync.
                LOG.w("Folders reload after a folder change failed: " + reload);
            }
        }
        // The change's own status is returned even when the reload failed.
        return status;
    }

    private CommandStatus<?> execute(MailboxContext mailboxContext, Command<?, ?> command) {
        String login = MailboxContextUtil.getLogin(mailboxContext);
        try {
            // getOrThrow blocks until the arbiter has run the wrapped command; a failure surfaces
            // as an exception caught below.
            Object result = AuthorizedCommandImpl.wrap(application, login, MailboxContextUtil.getFolderState(mailboxContext), command)
                    .execute(requestArbiter).getOrThrow();
            // A result that is not a CommandStatus is wrapped in an ERROR carrying that result, so
            // statusOK is false for it.
            return result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>(result);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up the thread can still see it, and
            // the abandoned wait is reported as an error status.
            Thread.currentThread().interrupt();
            return new CommandStatus.ERROR<>(e);
        } catch (Exception e) {
            // Any other failure is logged and turned into an ERROR holding the exception instead
            // of propagating.
            LOG.e("Folder command failed", e);
            return new CommandStatus.ERROR<>(e);
        }
    }
}
