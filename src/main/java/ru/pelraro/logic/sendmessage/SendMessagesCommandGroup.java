/*
 * Drains the stored queue of outgoing messages one at a time, as a chain of commands added to this
 * group. Each round starts with a select of the first stored send-params row. The result either
 * ends the chain or becomes currentParams, which is sent through the mailbox transport's send
 * group; accounts are loaded first when the active profile's login differs. The send result
 * decides the next step: success deletes the row, and a delete count of one triggers the next
 * select, while errors record a state on the row, show a notification and select again with the
 * error flag. currentParams, errorOccured and erroredParams are shared by all handlers, and the
 * number of successful sends becomes the group's result when execution completes.
 */
package ru.pelraro.logic.sendmessage;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteRemoteAttachesCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectFirstSendMessagePersistParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logTag = "SendMessagesCommandGroup", logLevel = Level.D)
public class SendMessagesCommandGroup extends CommandGroup implements CancelableCommand {
    private static final Log log = Log.getLog(SendMessagesCommandGroup.class);

    private Context context;
    private final SendMessageHost host;
    /**
     * Bound to the main looper, so the delayed folder reset runs on the main thread whichever
     * thread executes this group.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SendingMailProgressListener progressListener;
    private DataManager dataManager;
    private AttachmentManagementCommand attachmentCommand;
    /**
     * Set true on success and reset to false each time a new send starts; read through
     * isAlreadyDone, possibly from another thread.
     */
    private volatile boolean alreadyDone = false;
    /**
     * Null before the first select and after finishCurrentSend; most handlers dereference it
     * without a check, so they must run only while a message is being processed.
     */
    private volatile SendMessagePersistParamsImpl currentParams;
    /**
     * Holds the last row that failed, so finishCurrentSend can report it instead of a SENT status.
     */
    private SendMessagePersistParamsImpl erroredParams;
    /**
     * Once true it stays true for the rest of this group and is passed to every later select.
     */
    private boolean errorOccured;
    private int sentCount;
    /**
     * Overwritten with the row count on each successful select and decremented once in
     * finishCurrentSend; copied into every forwarded status.
     */
    private int messagesQueueSize;

    public SendMessagesCommandGroup(Context context, SendMessageHost host, int queueSize) {
        super();
        this.context = context;
        dataManager = ((MailApplication) context.getApplicationContext()).getDataManager();
        this.host = host;

        messagesQueueSize = queueSize;
        sentCount = 0;
        // This first select starts the chain; every later command is added by the result handlers
        // reached from onExecuteCommand.
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context));
    }

    private boolean isEmptyOrCancelled(Object result) {
        return result instanceof MailCommandStatus.EMPTY_RESULT_ERROR ||
                result instanceof CommandStatus.CANCELLED;
    }

    static void applyFolder(FoldersManager foldersManager, final long folderId) {
        foldersManager.setCurrentFolderId(folderId);
    }

    /**
     * Persists SENDING for the row but, unlike changeState, leaves the in-memory state and error
     * message as they are.
     */
    private void markSending() {
        ChangeMessagePersistParamsStateCmd.Params params =
                new ChangeMessagePersistParamsStateCmd.Params(currentParams.getId(), SendMessageState.SENDING);
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    /**
     * Uses the message as both the error text and the error id.
     */
    private void setState(SendMessageState state, String message) {
        changeState(state, message, message);
    }

    /**
     * The in-memory copy is updated first so later notification code, such as
     * fillBuilderFromParams, reads the new state and message; the same values are then queued for
     * persisting.
     */
    private void changeState(SendMessageState state, String message, String idErrorStatus) {
        currentParams.setState(state);
        currentParams.setSendingErrorMessage(message);
        ChangeMessagePersistParamsStateCmd.Params params =
                new ChangeMessagePersistParamsStateCmd.Params(currentParams.getId(), state, message, idErrorStatus);
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    /**
     * Used when the group was cancelled but the send had already gone through: the row is deleted
     * and the folder and analytics are handled as on success, but sentCount is not increased. The
     * delete is executed through the RequestArbiter rather than added to this group, so it does
     * not come back through onDeleteParamsResult and no next select is queued from here.
     */
    private void onCancelledDone() {
        new DeleteSendMessageParamsCmd(context, currentParams.getId()).execute(Locator.locate(context, RequestArbiter.class));
        updateFolderAfterSend(currentParams.getSendMessageReason());
        sendAnalytics();
    }

    /**
     * The localized login message goes into the notification and into the stored row; the queue
     * then goes on with a select carrying the error flag.
     */
    private void handleNoAuth(NotificationContext.NotificationContextBuilder notificationBuilder) {
        String noAuthError = context.getString(R.string.notification_error_need_login);
        notificationBuilder.setNoAuth(true).setNotificationCustomError(noAuthError);
        setState(SendMessageState.NO_AUTH_ERROR, noAuthError);
        notifyStatus(NotificationType.SKIPPABLE_ERROR, notificationBuilder.build());
        errorOccured = true;
        erroredParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, errorOccured));
    }

    /**
     * The SENDING notification is dismissed first, then the status is matched in order: auth
     * failures, simple errors, cancellation or empty result, retry limit, then anything else as a
     * server error. In the cancelled branch only EMPTY_RESULT_ERROR is acted on; any other status
     * there leaves the row untouched and queues no further select.
     */
    private <T> void handleResultError(Command<?, T> currentSender, T result, NotificationContext.NotificationContextBuilder notificationBuilder) {
        host.dismissNotification(currentParams.getGeneratedParamId(),
                currentParams.getLogin(),
                false, NotificationType.SENDING);
        if (result instanceof NetworkCommandStatus.NO_AUTH || result instanceof NetworkCommandStatus.BAD_SESSION) {
            handleNoAuth(notificationBuilder);
        } else if (result instanceof CommandStatus.SIMPLE_ERROR) {
            handleSimpleError(currentSender, result, notificationBuilder);
        } else if ((isCancelled() || isEmptyOrCancelled(result))) {
            if (result instanceof MailCommandStatus.EMPTY_RESULT_ERROR) {
                handleServerError(notificationBuilder);
            }
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            // This path only notifies and perhaps schedules a job; it neither sets errorOccured
            // nor queues another select.
            handleNoConnection(notificationBuilder);
        } else {
            handleServerError(notificationBuilder);
        }
    }

    /**
     * Drafts send no analytics. mail_category is added only for types other than NEW_MAIL whose
     * category has transaction info; for example, a reply with such a category sends both type and
     * mail_category.
     */
    private void sendAnalytics() {
        if (currentParams.getSendMessageReason() != SendMessageReason.DRAFT) {
            Map<String, String> params = new HashMap<>();
            params.put("type", currentParams.getSendMessageType().getAnalyticsName());
            if (currentParams.getTransactionCategory() != null &&
                    currentParams.getSendMessageType() != SendMessageType.NEW_MAIL) {
                MailItemTransactionCategory.TransactionInfo transactionInfo = currentParams.getTransactionCategory().getTransactionInfo();

                if (transactionInfo != null) {
                    params.put("mail_category", transactionInfo.getKey());
                }
            }

            MailAppDependencies.analytics(context).sendMessageSentAnalytics(params);
        }

    }

    /**
     * The delete queued here continues the queue: onDeleteParamsResult selects the next row when
     * exactly one row was removed.
     */
    private void onSendSuccess() {
        alreadyDone = true;
        sentCount++;
        addCommand(new DeleteSendMessageParamsCmd(context, currentParams.getId()));
        updateFolderAfterSend(currentParams.getSendMessageReason());
        sendAnalytics();
    }

    private void handleNoConnection(NotificationContext.NotificationContextBuilder notificationBuilder) {
        notificationBuilder.setNotificationCustomError(context.getString(R.string.network_error_no_connection));
        notificationBuilder.setNetworkError(true);
        notifyStatus(NotificationType.ERROR, notificationBuilder.build());
        // The job is scheduled only when no network is available; with a network present, the
        // error notification is all that happens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            scheduleJob();
        }
    }

    /**
     * Reached when a select finds no row. Remote attachment cleanup is queued as a serial command
     * and the queue size is decremented. The final status is a SKIPPABLE_ERROR for the last failed
     * row if any error happened in this group; otherwise it is SENT for the row processed last.
     * currentParams is cleared afterwards, so getCurrentParams and getSendingParams return null.
     */
    private void finishCurrentSend() {
        addCommand(SerialCommand.toSerial(new DeleteRemoteAttachesCmd(context)));
        --messagesQueueSize;
        if (errorOccured) {
            NotificationContext.NotificationContextBuilder notificationBuilder = NotificationContext.builder();
            fillBuilderFromParams(erroredParams, notificationBuilder);
            sendProgress(erroredParams, NotificationType.SKIPPABLE_ERROR, notificationBuilder.build(), erroredParams.getSendMessageType());
        } else if (currentParams != null) {
            NotificationContext.NotificationContextBuilder notificationBuilder = NotificationContext.builder();
            notificationBuilder.setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);
            sendProgress(currentParams, NotificationType.SENT, notificationBuilder.build(), currentParams.getSendMessageType());
        }
        currentParams = null;
    }

    /**
     * When offline, old ERROR, WAITING and SKIPPABLE_ERROR notifications give way to WAITING, or
     * to SKIPPABLE_ERROR filled from the stored state if the row's state is skippable, and a job
     * is scheduled. No command is added, so the chain stops there. When online, the message is
     * sent at once if the active profile has the same login; otherwise accounts are loaded and
     * onAccountsLoaded starts the send.
     */
    private void trySend() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NotificationContext.NotificationContextBuilder notificationBuilder = NotificationContext.builder()
                    .setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);
            clearNotifications();
            NotificationType type = NotificationType.WAITING;
            if (currentParams.getState().isSkippable()) {
                type = NotificationType.SKIPPABLE_ERROR;
                fillBuilderFromParams(currentParams, notificationBuilder);
            }
            notifyStatus(type, notificationBuilder.build());
            scheduleJob();
        } else {
            MailboxProfile profile = dataManager.getMailboxContext().getProfile();
            if (profile == null || !profile.getLogin().equals(currentParams.getLogin())) {
                addCommand(new LoadAccountsInMailCacheCmd(context));
            } else {
                startSending(currentParams, dataManager.getMailboxContext());
            }
        }
    }

    /**
     * The error message is stored as null, so fillBuilderFromParams adds no custom text for this
     * state later.
     */
    private void handleServerError(NotificationContext.NotificationContextBuilder notificationBuilder) {
        setState(SendMessageState.SERVER_ERROR, null);
        notifyStatus(NotificationType.SKIPPABLE_ERROR, notificationBuilder.build());
        errorOccured = true;
        erroredParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, errorOccured));
    }

    /**
     * An EXPANDED_SIMPLE_ERROR carries its own id and message; any other simple error takes the
     * data string from the sender's result and uses it for both. Either way the row becomes
     * BAD_MESSAGE_ERROR.
     */
    private <T> void handleSimpleError(Command<?, T> currentSender, T result, NotificationContext.NotificationContextBuilder notificationBuilder) {
        String errorId;
        String errorMsg;
        if (result instanceof MailCommandStatus.EXPANDED_SIMPLE_ERROR) {
            MailCommandStatus.EXPANDED_SIMPLE_ERROR error = (MailCommandStatus.EXPANDED_SIMPLE_ERROR) result;
            errorId = error.getErrorId();
            errorMsg = (String) error.getData();
        } else {
            errorMsg = errorId = (String) ((CommandStatus.SIMPLE_ERROR) currentSender.getResult()).getData();
        }
        notificationBuilder.setNotificationCustomError(errorMsg);
        changeState(SendMessageState.BAD_MESSAGE_ERROR, errorMsg, errorId);
        notifyStatus(NotificationType.SKIPPABLE_ERROR, notificationBuilder.build());
        errorOccured = true;
        erroredParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, errorOccured));
    }

    private SendMessagePersistParamsImpl extractParams(AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> result) {
        return result.getItem();
    }

    private void reportResult() {
        setResult(sentCount);
    }

    /**
     * Copies the stored error into the builder; states other than NO_AUTH_ERROR and
     * BAD_MESSAGE_ERROR add nothing.
     */
    private void fillBuilderFromParams(SendMessagePersistParamsImpl params, NotificationContext.NotificationContextBuilder builder) {
        if (params.getState() == SendMessageState.NO_AUTH_ERROR) {
            builder.setNoAuth(true).setNotificationCustomError(params.getSendingErrorMessage());
        } else if (params.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
            builder.setNotificationCustomError(params.getSendingErrorMessage());
        }
    }

    /**
     * The transport's send group is added to this group and kept as attachmentCommand;
     * onExecuteCommand recognises its result by identity with this field. createSendGroup must
     * return an AttachmentManagementCommand, or the cast throws ClassCastException. The listener
     * gets the command before flushProgress opens its update gate, because updateProgress may read
     * the total size from it.
     */
    private void startSending(SendMessagePersistParamsImpl currentSendingMessageParams, MailboxContext mailboxContext) {
        alreadyDone = false;
        clearNotifications();
        CommandGroup sendMessageCmd = mailboxContext.getTransport().createSendGroup(context,
                mailboxContext, currentSendingMessageParams, progressListener);
        addCommand(sendMessageCmd);

        attachmentCommand = (AttachmentManagementCommand) sendMessageCmd;
        progressListener.setAttachmentCommand(attachmentCommand);
        markSending();
        progressListener.flushProgress();
    }

    /**
     * Runs only on API 24 and above. The fixed job id 100 means scheduling again replaces the
     * pending job rather than adding a second one; SendMailServiceScheduler runs once any network
     * is connected.
     */
    private void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo jobInfo =
                    new JobInfo.Builder(100, new ComponentName(context, SendMailServiceScheduler.class))
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .build();
            jobScheduler.schedule(jobInfo);
        }
    }

    private void updateFolderAfterSend(final SendMessageReason sendMessageReason) {
        FoldersManager foldersManager = dataManager.getFoldersManager();
        long folderId = foldersManager.getCurrentFolderId();
        // When one of these two folders is open, it is selected again after a short delay
        if (folderId == 500001L || folderId == 500000L) {
            handler.postDelayed(new DelayedFolderReset(foldersManager, folderId), 500);
        } else if (sendMessageReason == SendMessageReason.SCHEDULE) {
            foldersManager.setCurrentFolderId(500014L);
        }
    }

    /**
     * The host notification and the progress listener get the same type and context for
     * currentParams.
     */
    private void notifyStatus(NotificationType type, NotificationContext context) {
        host.showNotificationForMessage(currentParams, type, context);
        sendProgress(currentParams, type, context, currentParams.getSendMessageType());
    }

    /**
     * Does nothing until the first listener exists. A SENT status carries only the type, context,
     * queue size and message type; other types add the account, notification id, params id and
     * unique id so the receiver can tie them to one message.
     */
    private void sendProgress(SendMessagePersistParamsImpl params, NotificationType type, NotificationContext context, SendMessageType sendMessageType) {
        if (progressListener != null) {
            if (type == NotificationType.SENT) {
                progressListener.forwardStatus(SendMessageProgressDetachableStatus.builder()
                        .setNotificationContext(context).setNotificationType(type).setQueueSize(messagesQueueSize).setSendMessageType(sendMessageType).build());
                log.d("EmptyLogin status SENT with login: " + params.getLogin());

            } else {
                progressListener.forwardStatus(SendMessageProgressDetachableStatus.builder()
                        .setNotificationContext(context).setNotificationType(type).setQueueSize(messagesQueueSize).setAccount(params.getLogin())
                        .setNotificationId(SendMailService.notificationId(params.getGeneratedParamId(), type)).setSendParamsId(params.getId())
                        .setUniqueMessageId(params.getGeneratedParamId()).setSendMessageType(sendMessageType).build());
                log.d("EmptyLogin status NOT SENT with login: " + params.getLogin());
            }
        }
    }

    public static void setFolder(FoldersManager foldersManager, final long folderId) {
        applyFolder(foldersManager, folderId);
    }

    /**
     * A delete that removes exactly one row continues the queue; a count of zero or a null result
     * ends the chain here.
     */
    private <T> void onDeleteParamsResult(T result) {
        if (result != null) {
            if (((AsyncDbHandler.CommonResponse) result).getCount() == 1) {
                addCommand(new SelectFirstSendMessagePersistParamsCmd(context, errorOccured));
            }
        }
    }

    /**
     * Only the first profile whose login matches is used, wrapped in a BaseMailboxContext instead
     * of the active mailbox context. With no match or a null list nothing is started, and the
     * chain ends.
     */
    private <T> void onAccountsLoaded(T result) {
        if (result != null) {
            List<MailboxProfile> profiles = ((AsyncDbHandler.CommonResponse) result).getItems();
            if (profiles != null) {
                for (MailboxProfile profile : profiles) {
                    if (profile.getLogin().equals(currentParams.getLogin())) {
                        startSending(currentParams, new BaseMailboxContext(profile));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A non-OK status is ignored, which ends the chain. A null item means the queue is empty. A
     * fresh progress listener is made for each message so notification state does not carry over;
     * if the host reports the row as cancelled, nothing is added.
     */
    private <T> void onSelectFirstResult(T result) {
        if (DatabaseCommandBase.statusOK(result)) {
            AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> commonResponse =
                    (AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>) result;
            messagesQueueSize = commonResponse.getCount();
            if (commonResponse.getItem() == null) {
                finishCurrentSend();
            } else {
                currentParams = extractParams(commonResponse);
                progressListener = new SendingMailProgressListener(context, currentParams, host, messagesQueueSize);
                if (!host.isParamsIdCancelled(currentParams.getId())) {
                    trySend();
                }
            }
        }
    }

    /**
     * Updates are disabled and the lock taken before any handling, so progress callbacks cannot
     * post a SENDING notification over the final status. The lock is released in finally even if a
     * handler throws. The cancelled branch trusts the sender's own already-done flag.
     */
    private <T> void onSendCommandResult(Command<?, T> currentSender, T result) {
        progressListener.disableUpdates();
        progressListener.lockProgress();
        NotificationContext.NotificationContextBuilder notificationBuilder = NotificationContext.builder()
                .setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);
        try {
            if (result instanceof CommandStatus.OK) {
                onSendSuccess();
            } else if (isCancelled() && currentSender instanceof CancelableCommand && ((CancelableCommand) currentSender).isAlreadyDone()) {
                log.d("onAlreadyDone " + isCancelled());
                onCancelledDone();
            } else {
                log.d("onErrorStatus" + isCancelled() + " " + Thread.currentThread().isInterrupted());
                handleResultError(currentSender, result, notificationBuilder);
            }
        } finally {
            progressListener.unlockProgress();
        }
    }

    private void clearNotifications() {
        host.dismissNotification(currentParams.getGeneratedParamId(),
                currentParams.getLogin(),
                false,
                NotificationType.ERROR, NotificationType.WAITING, NotificationType.SKIPPABLE_ERROR);
    }

    /**
     * The volatile field is read once, so the null check and the returned value refer to the same
     * row; its SENDING notification is dismissed as a side effect.
     */
    SendMessagePersistParamsImpl getSendingParams() {
        SendMessagePersistParamsImpl params = currentParams;
        if (params != null) {
            host.dismissNotification(params.getGeneratedParamId(),
                    params.getLogin(),
                    false, NotificationType.SENDING);
        }
        return params;
    }

    /**
     * Evaluates as (attachmentCommand is cancelable and reports done) or alreadyDone.
     */
    @Override
    public boolean isAlreadyDone() {
        return attachmentCommand instanceof CancelableCommand &&
                ((CancelableCommand) attachmentCommand).isAlreadyDone() || alreadyDone;
    }

    /**
     * Runs the command through the superclass and then routes its result by sender. The send group
     * is matched by identity because its class depends on the transport. The result is returned
     * unchanged.
     */
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> currentSender, ExecutorSelector selector) throws JSONException {
        Object result = super.onExecuteCommand(currentSender, selector);
        log.d("onExecuteCommand " + currentSender + " " + result);
        if (currentSender instanceof SelectFirstSendMessagePersistParamsCmd) {
            onSelectFirstResult(result);
        } else if (currentSender == attachmentCommand) {
            onSendCommandResult(currentSender, (T) result);
        } else if (currentSender instanceof LoadAccountsInMailCacheCmd) {
            onAccountsLoaded(result);
        } else if (currentSender instanceof DeleteSendMessageParamsCmd) {
            onDeleteParamsResult(result);
        }
        return (T) result;
    }

    /**
     * Once every chained command has finished, the result becomes sentCount; for example, two
     * successes and one server error give 2.
     */
    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        reportResult();
    }

    public SendMessagePersistParamsImpl getCurrentParams() {
        return currentParams;
    }
}
