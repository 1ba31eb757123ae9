/*
 * Looks up which sender emails of given messages or threads are in the address book, and reports
 * waiting progress to listeners. The static factories build the database lookup, by mail ids or by
 * thread ids, without adding it to this command. While a result is awaited, listeners get STARTED,
 * then NEED_SHOW_PROGRESS only if the result takes longer than one second, then FINISH. A
 * successful lookup stores the returned email set in addressbookEmails.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByMailIds;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByThreadsIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetEmailsInAddressbookCmd")
public class GetEmailsInAddressbookCmd extends AuthorizedCommandImpl implements ProgressObservable<GetEmailsInAddressbookCmd.ProgressData> {

    private static final Log LOG = Log.getLog(GetEmailsInAddressbookCmd.class);

    /**
     * Set from the lookup's extra data; stays null until a lookup returns extra data without an
     * exception.
     */
    private Set<String> addressbookEmails;
    /**
     * Copy-on-write list, so listeners can be added or removed while notifyObservers iterates
     * without breaking the loop.
     */
    private CopyOnWriteArrayList<ProgressListener<GetEmailsInAddressbookCmd.ProgressData>> observers = new CopyOnWriteArrayList<>();


    @NonNull
    public static GetEmailsInAddressbookByMailIds createByMailIds(Context context, MailboxContext mailboxContext, String[] mailIDs) {
        String login = mailboxContext.getProfile().getLogin();
        GetEmailsInAddressbookBase.Params getEmailsInAddressbookCmdParams = new GetEmailsInAddressbookBase.Params(login, mailIDs);
        return new GetEmailsInAddressbookByMailIds(context, getEmailsInAddressbookCmdParams);
    }

    @NonNull
    public static GetEmailsInAddressbookByThreadsIds createByThreadsIds(Context context, MailboxContext mailboxContext, String[] mailIDs) {
        String login = mailboxContext.getProfile().getLogin();
        long folderId = mailboxContext.getFolderId();
        GetEmailsInAddressbookByThreadsIds.Params getEmailsInAddressbookCmdParams = new GetEmailsInAddressbookByThreadsIds.Params(login, folderId, mailIDs);
        return new GetEmailsInAddressbookByThreadsIds(context, getEmailsInAddressbookCmdParams);
    }

    private boolean hasResultEmails(AsyncDbHandler.CommonResponse commonResponse) {
        return commonResponse.getExtra() != null && !commonResponse.hasException();
    }

    @Override
    public void notifyObservers(ProgressData data) {
        for (ProgressListener<ProgressData> listener : observers) {
            // Null entries are skipped rather than failing the whole notification.
            if (listener != null) {
                listener.updateProgress(data);
            }
        }
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> listener) {
        observers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> listener) {
        observers.remove(listener);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return observers;
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        notifyObservers(ProgressData.STARTED);
        T result = null;
        try {
            // A short wait first: a result within one second means the progress indicator never
            // has to be shown.
            result = future.getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            // Interruption or failure marks the command ERROR and drops the remaining commands;
            // the result stays null, but FINISH is still sent.
            setResult(new CommandStatus.ERROR<>(e));
            removeAllCommands();
        } catch (CancellationException e) {
            e.printStackTrace();
            // Cancellation is reported as CANCELLED rather than ERROR and also drops the remaining
            // commands.
            setResult(new CommandStatus.CANCELLED<>());
            removeAllCommands();
        } catch (TimeoutException e) {
            // result is not ready quickly, so the progress has to be shown while waiting
            notifyObservers(ProgressData.NEED_SHOW_PROGRESS);
            // Falls back to the base class's wait for the same future after the listeners have
            // been told to show progress.
            result = super.getResultFromFuture(future);
        }

        notifyObservers(ProgressData.FINISH);
        return result;
    }

    @CheckForNull
    @Nullable
    @Override
    protected   <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof GetEmailsInAddressbookBase) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // A null response, missing extra data or a response with an exception leaves any
            // previously stored set unchanged.
            if (commonResponse != null && hasResultEmails(commonResponse)) {
                addressbookEmails = (Set<String>) commonResponse.getExtra();
                LOG.d("in addressbook emails =" + Arrays.toString(addressbookEmails.toArray()));
            }
        }
        return result;
    }

    protected GetEmailsInAddressbookCmd() {
        super(null, null, null);
    }

    public static enum ProgressData {
        STARTED,
        NEED_SHOW_PROGRESS,
        FINISH
    }
}
