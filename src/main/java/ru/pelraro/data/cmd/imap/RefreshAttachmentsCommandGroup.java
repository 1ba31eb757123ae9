/*
 * Downloads a message's attachments over IMAP and collects them as local-file entries. On
 * construction, a database read of the message content is queued first, and it supplies the
 * sender. Once the store connects, one load command per attachment is appended. Each load reports
 * progress through this group, which adds the bytes of files already finished before passing it to
 * its own observers. The group's result is set when the last created load command succeeds, and
 * any failed load aborts the group with that load's status.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.FolderState;

class RefreshAttachmentsCommandGroup extends ImapCommandGroup implements ProgressObservable<ProgressData>, ProgressListener<AttachRequest.ProgressData> {
    private final Context context;
    private final ImapValuesConverter valuesConverter = new ImapValuesConverter();
    private final List<MailAttacheEntry> attachments;
    private final String login;
    private final List<MailAttacheEntry> resultAttachments = new ArrayList<>();
    private final ProgressObservable<ProgressData> progressDelegate = new ProgressObservableDelegate<>();
    /**
     * Maps each load command to the attachment it fetches; used to name progress and to build the
     * local entry.
     */
    private Map<Command<?,?>, MailAttacheEntry> commandAttachments = new HashMap<>();
    /**
     * Name of the attachment whose load is running, attached to every progress event.
     */
    private String currentAttachmentName;
    /**
     * Sum of the declared sizes of attachments that finished loading, in bytes.
     */
    private long completedBytes;
    /**
     * Filled from the selected mail content. createLoadCommand reads it when it builds each
     * command, so it holds whatever value was set at that moment.
     */
    private String sender;
    /**
     * Overwritten by every createLoadCommand call, so after the loop in onStoreConnected it refers
     * to the last load command.
     */
    private Command<?,?> currentCommand;

    public RefreshAttachmentsCommandGroup(Context context,
                                          List<MailAttacheEntry> attachments,
                                          String mailId,
                                          String login,
                                          FolderState folderState) {
        super(context, login, folderState);
        this.context = context;
        this.attachments = attachments;
        this.login = login;
        // With no mail id or no attachments, nothing is loaded. The queue is cleared and the
        // result is an immediate OK with an empty list.
        if (mailId != null && !attachments.isEmpty()) {
            addCommandAtFront(new SelectMailContent(context, new SelectMailContent.Params(mailId, login)));
        } else {
            removeAllCommands();
            setResult(new CommandStatus.OK<List<MailAttacheEntry>>(Collections.<MailAttacheEntry>emptyList()));
        }
    }

    private Command<?, ?> createLoadCommand(MailAttacheEntry attach, IMAPStore store) {
        // The attachment's part id is parsed only to recover the id of the message that owns it.
        ImapMessageId messageId = valuesConverter.parsePartId(attach.getPartId()).getMessageId();
        ImapLoadAttachCommand.Params params = new ImapLoadAttachCommand.Params(sender, valuesConverter.formatId(messageId), attach);
        ImapLoadAttachCommand cmd = new ImapLoadAttachCommand(context, params, store, login);
        cmd.addObserver(this);
        currentCommand = cmd;
        commandAttachments.put(cmd, attach);
        return cmd;
    }

    /**
     * result and response are the same object, passed once untyped for the OK check and once cast
     * to read the file.
     */
    private <T> void onAttachLoaded(Command<?, T> attachCommand, T result, CommandStatus<AttachRequest.Result> response) {
        if (result instanceof CommandStatus.OK) {
            File file = response.getData().getFile();

            MailAttacheEntry origin = commandAttachments.get(attachCommand);
            MailAttacheEntryLocalFile attach = new MailAttacheEntryLocalFile(file.length(), origin.getFullName(),
                    file.getAbsolutePath(), file.toURI().toString(), origin.getCid());
            resultAttachments.add(attach);
            // completedBytes accumulates the sizes of the finished attachments.
            // Later progress is offset by all finished files.
            completedBytes += ((ImapLoadAttachCommand) attachCommand).getParams().getAttach().getFileSizeInBytes();

            // Only the last created command finishes the group. For example, with three
            // attachments, the OK list is published after the third load, and by then the earlier
            // successes have already been added to it.
            if (attachCommand == currentCommand) {
                setResult(new CommandStatus.OK<List<MailAttacheEntry>>(resultAttachments));
            }
        } else {
            //noinspection unchecked
            abortWithStatus((CommandStatus<AttachRequest.Result>) result);
        }
    }

    /**
     * Any missing response, exception or absent item aborts the group before attachments are
     * loaded.
     */
    private <T> void onMailContentSelected(T result, AsyncDbHandler.CommonResponse<MailMessageContent, Integer> mailContent) {
        if (mailContent != null && !mailContent.hasException() && mailContent.getItem() != null) {
            sender = mailContent.getItem().getFrom();
        } else {
            abortWithStatus(new CommandStatus.ERROR<Object>(result));
        }
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        // Load commands are appended in attachment order, which fixes the order of entries in the
        // result list.
        for (MailAttacheEntry attachment : attachments) {
            addCommand(createLoadCommand(attachment, store));
        }
    }

    @Override
    public void notifyObservers(ProgressData progressData) {
        progressDelegate.notifyObservers(progressData);
    }

    @Override
    public void updateProgress(AttachRequest.ProgressData data) {
        // For example, after a finished 1000-byte file, 250 bytes into the next one is reported as
        // 1250.
        notifyObservers(new ProgressData(completedBytes + data.getProgress(), currentAttachmentName));
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> observer) {
        progressDelegate.addObserver(observer);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return progressDelegate.getObservers();
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The current name is set before execution, so the progress callbacks fired during the
        // load carry this attachment's name.
        boolean isAttachLoad = command instanceof ImapLoadAttachCommand;
        if (isAttachLoad) {
            currentAttachmentName = commandAttachments.get(command).getFullName();
        }
        T t = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectMailContent) {
            onMailContentSelected(t, (AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) t);
        } else if (isAttachLoad) {
            onAttachLoaded(command, t, (CommandStatus<AttachRequest.Result>) t);
        }
        return t;
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> observer) {
        progressDelegate.removeObserver(observer);
    }
}
