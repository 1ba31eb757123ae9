/*
 * Runs a list's sync command for a page and reports the outcome to a header event listener. load,
 * refresh and loadMore differ only in the offset and limit they pass to sync: the default page,
 * the first page or an explicit page. sync gets the command from the subclass, runs it under the
 * accessor and the access checks, and executes it through the data manager. deliver then turns the
 * finished command's result into either a count or a HeaderEventError together with the connection
 * state.
 */
package ru.pelraro.logic.repository;

import android.app.Application;

import java.util.List;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.CheckNewBase;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.AccessorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.utils.NetworkUtils;

/**
 * The server side of a list: a sync command of the list (local changes first, then the check for
 * new items, merged into the cache) run for a page of it, under the screen's access checks. The
 * header event listener hears the count the server reported, or the error as a HeaderEventError
 * with whether there was a connection.
 */
public abstract class SyncCommandRepository<ID> implements MailEntityRepository<ID, List<MailListItem<?>>> {

    /**
     * The page asked for when a load names no size: the page of the mail lists.
     */
    private static final int PAGE_SIZE = 60;

    /**
     * Shared with subclasses, which build their commands and cache reads from these.
     */
    protected final Application application;
    protected final CommonDataManager dataManager;
    private final AccessorFactory accessorFactory;

    protected SyncCommandRepository(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory) {
        this.application = application;
        this.dataManager = dataManager;
        this.accessorFactory = accessorFactory;
    }

    /**
     * Each subclass picks the command for its kind of list; the params carry the current mailbox,
     * the container id, the offset and the limit.
     */
    protected abstract Command<?, ?> createSyncCommand(LoadMailsParams<ID> params, RequestInitiator initiator);

    @Override
    public void load(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int offset,
                     DataManager.Callback<DataManager.HeaderEventListener> callback) {
        // A plain load always asks for PAGE_SIZE items from the given offset, e.g. offset 60 asks
        // for the 60 items from there.
        sync(holder, containerId, initiator, offset, PAGE_SIZE, callback);
    }

    @Override
    public void refresh(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int limit,
                        DataManager.Callback<DataManager.HeaderEventListener> callback) {
        // A refresh always starts at offset 0, with the caller's limit.
        sync(holder, containerId, initiator, 0, limit, callback);
    }

    @Override
    public void loadMore(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int offset, int limit,
                         DataManager.Callback<DataManager.HeaderEventListener> callback) {
        sync(holder, containerId, initiator, offset, limit, callback);
    }

    private void sync(AccessCallBackHolder holder, ID containerId, RequestInitiator initiator, int offset, int limit,
                      DataManager.Callback<DataManager.HeaderEventListener> callback) {
        accessorFactory.createAccessor(holder).access(accessHolder -> {
            // Uses the data manager's current mailbox; the checks run before the command is built.
            MailboxContext mailboxContext = dataManager.getMailboxContext();
            new MailboxAccessChecker(application, mailboxContext, dataManager).checkDataManager().checkAuth();
            LoadMailsParams<ID> params = new LoadMailsParams<>(mailboxContext, dataManager, containerId, offset, limit);
            Command<?, ?> command = createSyncCommand(params, initiator);
            // The completion wrapper gets the access holder and the mailbox's profile, and its
            // listener hands the finished command to deliver.
            dataManager.executeCommandWithCallback(command, new DefaultDataManagerImpl.OnAuthCommandCompletedWithListenerUnchecked(
                    accessHolder, mailboxContext.getProfile(), dataManager, completed -> deliver(completed, callback)));
        });
    }

    private void deliver(Command<?, ?> command, DataManager.Callback<DataManager.HeaderEventListener> callback) {
        Object result = command.getResult();
        // NOT_MODIFIED is excluded here even when it is also an OK status, so an unchanged list is
        // reported as an error rather than as a count.
        if (result instanceof CommandStatus.OK && !(result instanceof CommandStatus.NOT_MODIFIED)) {
            Object data = ((CommandStatus.OK<?>) result).getData();
            // The count is the check for new items' count when the data is a ResultCheckNewHolder,
            // and 0 otherwise, e.g. an OK status with other data reports 0.
            long count = data instanceof CheckNewBase.ResultCheckNewHolder ? ((CheckNewBase.ResultCheckNewHolder<?, ?>) data).getCount() : 0;
            callback.handle(listener -> listener.onHeaderEvent(count));
        } else {
            HeaderEventError error = toHeaderEventError(command, result);
            // The connection is checked when the result arrives, not when the request was made.
            boolean hasInternetConnection = NetworkUtils.hasInternetConnection(application);
            callback.handle(listener -> listener.onHeaderEventError(error, hasInternetConnection));
        }
    }

    private static HeaderEventError toHeaderEventError(Command<?, ?> command, Object result) {
        // Order matters here: null first, then NOT_MODIFIED, then cancellation by the command's
        // flag or its status. The specific statuses come before the generic ERROR, so a status
        // that is also an ERROR keeps its own code.
        if (result == null) {
            return HeaderEventError.NULL;
        } else if (result instanceof CommandStatus.NOT_MODIFIED) {
            return HeaderEventError.NOT_MODIFIED;
        } else if (command.isCancelled() || result instanceof CommandStatus.CANCELLED) {
            return HeaderEventError.CANCELED;
        } else if (result instanceof CommandStatus.NOT_EXECUTED) {
            return HeaderEventError.NOT_EXECUTED;
        } else if (result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
            return HeaderEventError.FOLDER_ACCESS_DENIED;
        } else if (result instanceof MailCommandStatus.SWITCH_TO_IMAP) {
            return HeaderEventError.IMAP_ACTIVATION_NOT_READY;
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED;
        } else if (result instanceof CommandStatus.ERROR) {
            return HeaderEventError.ERROR;
        }
        // Any other result, e.g. a status that matches none of these types, is reported as
        // UNDEFINED.
        return HeaderEventError.UNDEFINED;
    }
}
