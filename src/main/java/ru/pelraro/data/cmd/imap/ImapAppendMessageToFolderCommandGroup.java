/*
 * Command group that appends a message to a folder named by its full name or by its database id.
 * The id form puts a LoadFolderDirect command at the front of the queue. onExecuteCommand uses its
 * result to fill folderFullName, or aborts with ERROR or ERROR_FOLDER_NOT_EXIST. When the store
 * connects, onStoreConnected builds a Flags set and queues an ImapAppendMessageToFolderCommand
 * with this group as its progress listener. The append's result becomes the group result. Progress
 * from the append is halved and sent on to this group's own observers.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapAppendMessageToFolderCommandGroup extends ImapCommandGroup implements ProgressObservable<ProgressData>, ProgressListener<ProgressData> {

    private final MimeMessage message;
    private final Flags.Flag[] flags;
    /**
     * Must be known by the time onStoreConnected builds the append params; for the id constructor
     * it is filled from the folder load.
     */
    private String folderFullName;

    private final ProgressObservable<ProgressData> observableDelegate = new ProgressObservableDelegate<>();

    public ImapAppendMessageToFolderCommandGroup(Context context, long folderId,
                                                 MimeMessage message, Flags.Flag[] messageFlags, String login, FolderState folderState) {
        super(context, login, folderState);
        this.message = message;
        // Copied, so later changes to the caller's array do not change the flags that are
        // appended.
        flags = Arrays.copyOf(messageFlags, messageFlags.length);

        AccountAndIdParams<Long> accountAndIdParams = new AccountAndIdParams<>(folderId, login);
        // Put at the front so the folder lookup comes before any command already queued.
        addCommandAtFront(new LoadFolderDirect(context, accountAndIdParams));
    }

    public ImapAppendMessageToFolderCommandGroup(Context context, String folderFullName,
                                                 MimeMessage message, Flags.Flag[] messageFlags, String login, FolderState folderState) {
        super(context, login, folderState);
        this.message = message;
        flags = Arrays.copyOf(messageFlags, messageFlags.length);

        this.folderFullName = folderFullName;
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);

        // Converts the flag array into the Flags set that the append params expect.
        Flags receivedFlags = new Flags();
        for (Flags.Flag flag : flags) {
            receivedFlags.add(flag);
        }

        ImapAppendMessageToFolderCommand.Params params =
                new ImapAppendMessageToFolderCommand.Params(message, folderFullName, receivedFlags);
        // This group is the listener, so upload progress passes through updateProgress before it
        // reaches outside observers.
        ImapAppendMessageToFolderCommand sendMessageCommand = new ImapAppendMessageToFolderCommand(params, store, this);

        addCommand(sendMessageCommand);
    }

    public String getFolderFullName() {
        return folderFullName;
    }

    public MimeMessage getMessage() {
        return message;
    }

    @Override
    public void notifyObservers(ProgressData data) {
        observableDelegate.notifyObservers(data);
    }

    protected void notifyFolderNotFound(long folderId) {
        abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(folderId));
    }

    @Override
    public void updateProgress(ProgressData data) {
        // only half of the upload progress is reported
        notifyObservers(new ProgressData(data.getProgress() / 2L, data.getAttachName(), false));
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> progressListener) {
        observableDelegate.addObserver(progressListener);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return observableDelegate.getObservers();
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> progressListener) {
        observableDelegate.removeObserver(progressListener);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        // Handles the folder lookup result: an exception or a null response aborts with an ERROR
        // wrapping the response, a folder with a null full name aborts with a plain ERROR, and a
        // missing folder aborts with ERROR_FOLDER_NOT_EXIST.
        if (command instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse<MailBoxFolder, ?> loadMessageResult = (AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result;
            //noinspection ConstantConditions
            final long folderId = ((LoadFolderDirect) command).getParams().getId();
            if (loadMessageResult != null && !loadMessageResult.hasException()) {
                if (loadMessageResult.getExtra() != null) {
                    folderFullName = ((MailBoxFolder) loadMessageResult.getExtra()).getFullName();
                    if (folderFullName == null) {
                        abortWithStatus(new CommandStatus.ERROR<>());
                    }
                } else {
                    notifyFolderNotFound(folderId);
                }
            } else {
                abortWithStatus(new CommandStatus.ERROR<>(loadMessageResult));
            }
        } else if (command instanceof ImapAppendMessageToFolderCommand) {
            // The append's result becomes the group result.
            setResult(result);
        }

        return result;
    }
}
