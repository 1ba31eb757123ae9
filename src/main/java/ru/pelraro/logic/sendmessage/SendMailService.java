/*
 * Runs the outgoing-mail queue as a background service and keeps its notifications in step with
 * it. Static helpers build intents with an action and extras and pass them to one shared starter.
 * onStartCommand reacts at once to edit, cancel, logout and send-new actions, then hands the
 * intent to the base class. handleWork applies the matching database commands, refreshes
 * notifications for outdated and queued messages, and blocks on a SendMessagesCommandGroup until
 * the queue finishes. Notification bookkeeping is static: ids posted per login, plus the owner of
 * the shared id 1111. The in-flight group and its future sit under lock so a cancel or edit can
 * stop the message being sent.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByLogin;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByState;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkAllOutdatedMailsAsPendingCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkOutdatedSendingMailsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.mailbox.cmd.CancelledException;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.background.BackgroundService;
import ru.pelraro.util.background.BackgroundServiceStarter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logLevel = Level.D, logTag = "SendMailService")
public class SendMailService extends BackgroundService implements SendMessageHost {

    private final static Log log = Log.getLog(SendMailService.class);
    /**
     * Maps each login to the notification ids posted for it; it is read and written only inside
     * synchronized(this) blocks, and callers that iterate get a copy.
     */
    private static final Map<String, Set<Integer>> notificationIdsByLogin = new HashMap<>();
    /**
     * Records which header and type currently own the shared notification id 1111; every access
     * synchronizes on this object.
     */
    private static final SendMessageNotificationInfo notificationInfo = new SendMessageNotificationInfo();
    /**
     * The flag passed to the starter is true only on versions below Oreo.
     */
    private static final BackgroundServiceStarter serviceStarter = new BackgroundServiceStarter(!SdkUtils.isAtLeastOreo());
    /**
     * Set for the length of one handleWork run and null otherwise; it and currentFuture are
     * assigned and cleared under lock, so stopSending never sees a group without its future.
     */
    private SendMessagesCommandGroup sendMessagesCommandGroup;
    private final Object lock = new Object();
    private ObservableFuture currentFuture;
    /**
     * Ids the user cancelled or sent to edit from a notification; the onStartCommand handlers add
     * them, isParamsIdCancelled queries them, and handleWork removes them when it processes the
     * matching intent.
     */
    private final ConcurrentSkipListSet<Long> pendingCancelledParamsIds = new ConcurrentSkipListSet<>();

    public SendMailService() {
        super("SendMailService", true, true);
    }

    /**
     * For each type, first frees the shared slot 1111 if this header owns it, or if WAITING is
     * asked while no header owns it, then cancels the per-type id; both cancellations also drop
     * the id from the per-login registry.
     */
    private void cancelNotificationsForHeader(NotificationHeader header, NotificationType... types) {
        for (NotificationType type : types) {
            synchronized (notificationInfo) {
                if (notificationInfo.isCurrentNotification(header.getUniqMessageId(), header.getLogin())
                        || (type == NotificationType.WAITING && !notificationInfo.hasHeader())) {
                    cancelNotification(header.getLogin(), 1111);
                    notificationInfo.clear();
                }
            }
            cancelNotification(header.getLogin(), notificationId(header.getUniqMessageId(), type));
        }
    }

    /**
     * Dismisses only the OUTDATED notification of each item, non-manually, keyed by the item's
     * generated param id.
     */
    private void dismissOutdatedNotifications(List<SendMessagePersistParamsImpl> items) {
        for (SendMessagePersistParamsImpl item : items) {
            dismissNotification(item.getGeneratedParamId(), item.getLogin(),
                    false, NotificationType.OUTDATED);
        }
    }

    private boolean isFromSnackbar(Intent intent) {
        return intent.getBooleanExtra("extra_from_snackbar", false);
    }


    /**
     * Sets the message in flight to SENDING_EXCEPTION_ERROR and waits for the write; an
     * interruption is swallowed and an execution failure is rethrown unchecked.
     * deleteFailedSendMessages, run afterwards in handleWork's finally, then deletes rows in that
     * state.
     */
    private void markCurrentMessageFailed() {
        if (sendMessagesCommandGroup != null && sendMessagesCommandGroup.getCurrentParams() != null) {
            Long currentId = sendMessagesCommandGroup.getCurrentParams().getId();
            ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(
                    currentId, SendMessageState.SENDING_EXCEPTION_ERROR);
            RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            try {
                new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(arbiter)
                        .getOrThrow();
            } catch (InterruptedException ignored) {

            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void removeCancelledParamsId(final Long paramsId) {
        pendingCancelledParamsIds.remove(paramsId);
    }

    /**
     * handleWork answers this action by dismissing outdated notifications and marking every
     * outdated message pending, so they join the queue in the same run.
     */
    public static void sendOutdatedMails(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * The intent carries no action, so handleWork skips every action branch and only processes the
     * queue.
     */
    public static void startSending(Context context) {
        Intent intent = new Intent(context, SendMailService.class);
        serviceStarter.start(context, intent);
    }

    /**
     * Shows nothing when no notification is registered yet and the queue holds exactly one item.
     * Otherwise items that already have a WAITING or ERROR id registered are skipped. Every other
     * item has a stale ERROR dismissed and gets a WAITING notification, or a SKIPPABLE_ERROR one
     * carrying its stored error text for BAD_MESSAGE_ERROR and NO_AUTH_ERROR. Only the last item
     * passes needNotification true. With three fresh items and no SENDING notification current,
     * the first two post under their own ids and the third takes id 1111.
     */
    private void showNotificationsForQueue(@NonNull List<SendMessagePersistParamsImpl> items) {
        Set<Integer> allNotificationIds = getAllNotificationIds();
        boolean shouldDropForegroundNotification = allNotificationIds.isEmpty() && items.size() == 1;
        if (!shouldDropForegroundNotification) {
            for (int i = 0; i < items.size(); i++) {
                SendMessagePersistParamsImpl item = items.get(i);
                NotificationHeader header = NotificationHeader.from(item);
                boolean isLastItemInQueue = i == (items.size() - 1);
                int foregroundId = notificationId(header.getUniqMessageId(), NotificationType.WAITING);
                int errorId = notificationId(header.getUniqMessageId(), NotificationType.ERROR);
                if (!allNotificationIds.contains(foregroundId) && !allNotificationIds.contains(errorId)) {
                    dismissNotification(header.getUniqMessageId(), header.getLogin(),
                            false, NotificationType.ERROR);
                    NotificationContext context = NotificationContext.createDefault();
                    NotificationType type = NotificationType.WAITING;
                    if (item.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
                        type = NotificationType.SKIPPABLE_ERROR;
                        context = NotificationContext.builder().setNotificationCustomError(item.getSendingErrorMessage()).build();
                    } else if (item.getState() == SendMessageState.NO_AUTH_ERROR) {
                        type = NotificationType.SKIPPABLE_ERROR;
                        context = NotificationContext.builder().setNoAuth(true)
                                .setNotificationCustomError(item.getSendingErrorMessage()).build();
                    }
                    showNotification(header, type, context, isLastItemInQueue);
                }
            }
        }
    }

    /**
     * Picks the id and, where needed, updates the shared record. SENDING always takes 1111. Any
     * type with needNotification takes 1111 unless a SENDING notification already holds it.
     * SKIPPABLE_ERROR otherwise gets its own id and clears the record of who owns 1111. Every
     * other case uses its own id.
     */
    private void showNotification(NotificationHeader header, NotificationType type,
                                  NotificationContext notificationContext, boolean needNotification) {
        log.d("EmptyLogin private show notification, login: " + header.getLogin());
        int id;
        synchronized (notificationInfo) {
            if (type == NotificationType.SENDING
                    || (needNotification && notificationInfo.getType() != NotificationType.SENDING)) {
                id = 1111;
                notificationInfo.setType(type);
                notificationInfo.setHeader(header);
            } else if (type == NotificationType.SKIPPABLE_ERROR) {
                id = notificationId(header.getUniqMessageId(), type);
                notificationInfo.clear();
            } else {
                id = notificationId(header.getUniqMessageId(), type);
            }
        }
        // Registered before posting so that cancelAccountNotifications and the queue checks see
        // the id.
        registerNotificationId(header.getLogin(), id);
        Notification notification = type.buildNotification(getApplicationContext(),
                header, notificationContext, id);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // SENDING is posted through startForeground and logs an analytics start event; every other
        // type goes through the notification manager.
        if (type == NotificationType.SENDING) {
            MailAppDependencies.analytics(getApplicationContext()).sendStartSending(header.getSendMessageType().name());
            startForeground(id, notification);
        } else {
            notificationManager.notify(id, notification);
        }
    }

    /**
     * For each outdated message, removes its waiting and error notifications, including the shared
     * slot when it owns it. It then posts an OUTDATED notification under the message's own id,
     * because needNotification is false and the type is not SENDING. Finally it forwards an
     * OUTDATED status to progress listeners.
     */
    private void showOutdatedNotifications(List<SendMessagePersistParamsImpl> outdatedParams) {
        final NotificationContext context = NotificationContext.builder().build();
        for (SendMessagePersistParamsImpl item : outdatedParams) {
            NotificationHeader header = NotificationHeader.from(item);
            cancelNotificationsForHeader(header,
                    NotificationType.WAITING, NotificationType.ERROR);
            log.d("EmptyLogin outdated message, login: " + header.getLogin());
            NotificationType type = NotificationType.OUTDATED;
            showNotification(header, type, context, false);
            SendingMailProgressListener listener = new SendingMailProgressListener(getApplicationContext(), item, this, 0);
            listener.forwardStatus(SendMessageProgressDetachableStatus.builder().setNotificationType(type).build());
        }
    }

    private void showMessageSentToast() {
        Toast.makeText(this, com.my.mail.R.string.message_sent, Toast.LENGTH_SHORT).show();
    }

    /**
     * -1 is the default read when an intent has no params_id, so it is never stored.
     */
    private void addCancelledParamsId(final Long paramsId) {
        if (paramsId != -1L) {
            pendingCancelledParamsIds.add(paramsId);
        }
    }

    /**
     * Each paramsId gets distinct data, so edit intents for different messages do not compare
     * equal under Intent.filterEquals. NEW_TASK is required because the activity is started from
     * the application context.
     */
    private void openEditScreen(long paramsId, String login) {
        Intent editMail = WriteActivity.createIntentForClass(getApplicationContext(), EditNewMailActivity.class);
        editMail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        editMail.setData(Uri.parse("mail://" + paramsId));
        editMail.putExtra("send_mail_persist_params_id", paramsId);
        editMail.putExtra("account", login);
        getApplicationContext().startActivity(editMail);
    }

    /**
     * Returns true when nothing matching is in flight: no group, no current params, or a predicate
     * mismatch. It also returns true when the matching send was not yet done and its future was
     * cancelled. It returns false only when the matching message's group reports it is already
     * done, which callers treat as already sent. For example, editing id 7 while 7 is still
     * sending cancels the future and returns true.
     */
    private boolean stopSending(StopSendPredicate<SendMessagePersistParamsImpl> predicate) {
        synchronized (lock) {
            if (sendMessagesCommandGroup != null) {
                SendMessagePersistParamsImpl currentParams = sendMessagesCommandGroup.getCurrentParams();
                if (currentParams != null && predicate.apply(currentParams)) {
                    boolean cancel = !sendMessagesCommandGroup.isAlreadyDone();
                    if (cancel) {
                        currentFuture.cancel();
                        sendMessagesCommandGroup.getSendingParams();
                    }
                    return cancel;
                }
            }
            return true;
        }
    }

    /**
     * Creates the login's set on first use; registering the same id twice leaves one entry.
     */
    private void registerNotificationId(String login, Integer id) {
        synchronized (this) {
            Set<Integer> ids = notificationIdsByLogin.get(login);
            if (ids == null) {
                ids = new HashSet<>();
                notificationIdsByLogin.put(login, ids);
            }
            ids.add(id);
        }
    }

    /**
     * Unregisters before cancelling so the registry never lists an id the manager has already
     * removed.
     */
    private void cancelNotification(String login, int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        unregisterNotificationId(login, notificationId);
        notificationManager.cancel(notificationId);
    }

    /**
     * Closes the notification shade before the edit screen opens; from Android 12 the platform
     * restricts this broadcast, so it is sent only on earlier versions.
     */
    private void closeSystemDialogsBeforeS() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Iterates a copy from getNotificationIds, so unregistering inside the loop does not modify
     * the set being walked.
     */
    private void cancelAccountNotifications(String login) {
        Set<Integer> notificationIds = getNotificationIds(login);
        for (Integer id : notificationIds) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.cancel(id);
            unregisterNotificationId(login, id);
        }
    }

    /**
     * Deletes every stored message in SENDING_EXCEPTION_ERROR state and blocks until done;
     * interruption is ignored and execution failure rethrown unchecked.
     */
    private void deleteFailedSendMessages() {
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        try {
            new DeleteAllSendMessageParamsCmdByState(getApplicationContext(),
                    SendMessageState.SENDING_EXCEPTION_ERROR)
                    .execute(arbiter).getOrThrow();
        } catch (InterruptedException ignored) {

        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * handleWork answers this action by dismissing outdated notifications and deleting every
     * message in OUTDATED state.
     */
    public static void deleteOutdatedMails(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.DELETE_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * Unknown logins are ignored.
     */
    private void unregisterNotificationId(String login, Integer id) {
        synchronized (this) {
            Set<Integer> integers = notificationIdsByLogin.get(login);
            if (integers != null) {
                integers.remove(id);
            }
        }
    }

    /**
     * Reads the outdated-sending timeout from configuration and marks messages stuck in sending
     * beyond it. It runs first in every handleWork call, so the outdated selections later in the
     * run see the update.
     */
    private void markOutdatedSendingMails(final RequestArbiter arbiter) throws ExecutionException, InterruptedException {
        ConfigurationRepository configurationRepository = ConfigurationRepository.getRepository(getApplicationContext());
        long timeMillies = configurationRepository.getConfiguration().getOutdatedSendingMailTimeout();
        new MarkOutdatedSendingMailsCmd(getApplicationContext(), timeMillies).execute(arbiter).getOrThrow();
    }

    /**
     * Returns a fresh union of all logins' ids, empty when nothing is registered.
     */
    private Set<Integer> getAllNotificationIds() {
        synchronized (this) {
            Set<Integer> ids = new HashSet<>();
            for (Map.Entry<String, Set<Integer>> entry : notificationIdsByLogin.entrySet()) {
                ids.addAll(entry.getValue());
            }
            return ids;
        }
    }

    private Set<Integer> getNotificationIds(String login) {
        synchronized (this) {
            Set<Integer> ids = new HashSet<>();
            if (notificationIdsByLogin.get(login) != null) {
                ids.addAll(notificationIdsByLogin.get(login));
            }
            return ids;
        }
    }

    /**
     * Yields an empty list when the command's status is not OK or it returns no items.
     * Interruption and failure are rethrown unchecked and reach handleWork's generic catch.
     */
    private List<SendMessagePersistParamsImpl> selectSendMessagesForNotifications() {
        List<SendMessagePersistParamsImpl> sendMessageParams = new ArrayList<>();
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        try {
            final AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> response =
                    new SelectSendMessageParamsForNotifications(getApplicationContext()).execute(arbiter).getOrThrow();
            if (DatabaseCommandBase.statusOK(response) && response.getItems() != null) {
                sendMessageParams = response.getItems();
            }

        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        return sendMessageParams;
    }

    /**
     * Per type, targets 1111 and clears the shared record when this message owns the slot, and its
     * per-type id otherwise. SENDING is removed through stopForeground only when it owns the slot
     * or the call is manual. Other types are cancelled unless they own the slot and the call is
     * not manual. A non-manual ERROR dismiss for the slot owner therefore clears the record but
     * leaves the 1111 notification posted.
     */
    @Override
    public void dismissNotification(String uniqueHeaderPart, String accountLogin, boolean manually, NotificationType... types) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        for (NotificationType type : types) {
            boolean isCurrentNotification;
            int id;
            synchronized (notificationInfo) {
                isCurrentNotification = notificationInfo.isCurrentNotification(uniqueHeaderPart, accountLogin);
                if (isCurrentNotification) {
                    notificationInfo.clear();
                    id = 1111;
                } else {
                    id = notificationId(uniqueHeaderPart, type);
                }
            }
            if (type == NotificationType.SENDING) {
                if (isCurrentNotification || manually) {
                    unregisterNotificationId(accountLogin, 1111);
                    stopForeground(true);
                }
            } else if (!isCurrentNotification || manually) {
                unregisterNotificationId(accountLogin, id);
                notificationManager.cancel(id);
            }

        }
    }

    /**
     * Hashes the unique part concatenated with the type's string form, so one message gets a
     * different id for each type, derived the same way wherever it is computed.
     */
    static int notificationId(String uniqueMailPart, NotificationType type) {
        return (uniqueMailPart + type).hashCode();
    }

    /**
     * Host callback used while sending; an ERROR also triggers an error report, and messages whose
     * state is not skippable may claim slot 1111.
     */
    @Override
    public void showNotificationForMessage(SendMessagePersistParamsImpl persistParams,
                                           NotificationType type, NotificationContext notificationContext) {
        if (type == NotificationType.ERROR) {
            AbstractErrorReporter.from(this).report();
        }
        boolean needNotification = !persistParams.getState().isSkippable();
        showNotification(NotificationHeader.from(persistParams), type, notificationContext, needNotification);
        log.d("EmptyLogin public show notification, login: " + persistParams.getLogin());
    }


    @Override
    public boolean isParamsIdCancelled(Long id) {
        return pendingCancelledParamsIds.contains(id);
    }

    /**
     * Returns the command's items without checking its status.
     */
    private List<SendMessagePersistParamsImpl> selectOutdatedSendingMessages(final RequestArbiter requestArbiter)
            throws ExecutionException, InterruptedException {
        SelectOutdatedSendingMessagesForNotification cmd = new SelectOutdatedSendingMessagesForNotification(
                getApplicationContext());
        AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> res = cmd.execute(requestArbiter).getOrThrow();

        return res.getItems();
    }

    /**
     * Falls back to a fixed label for analytics when the intent has no send type.
     */
    private String getSendTypeName(Intent intent) {
        SendMessageType type = (SendMessageType) intent.getSerializableExtra("extra_send_type");
        return type != null ? type.name() : "noTypeProvided";
    }

    /**
     * This action is handled twice. onStartCommand stops the account's in-flight send and cancels
     * its notifications, and handleWork deletes all its stored messages.
     */
    public static void logoutAccount(Context context, String accountLogin) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.ACCOUNT_LOGOUT")
                .putExtra("account", accountLogin)
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * Runs in a fixed order. It first marks outdated sends, then applies the intent's action to
     * the database, refreshes outdated and queue notifications, and runs the whole queue. A
     * CancelledException is only logged. Any other exception marks the message in flight as
     * failed, and the finally block then deletes every failed row.
     */
    @Override
    protected void handleWork(Intent intent) {
        log.d("onHandleIntent()" + intent);
        try {
            final RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            final long paramsId = intent.getLongExtra("params_id", -1L);
            markOutdatedSendingMails(arbiter);

            if (intent.getAction() != null) {
                // The pending-cancel mark set in onStartCommand is dropped here, just before the
                // edit state or the delete below is applied to the database.
                if (paramsId >= 0) {
                    removeCancelledParamsId(paramsId);
                    if (intent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(paramsId, SendMessageState.EDIT);
                        new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(arbiter).getOrThrow();
                    } else if (intent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                        new DeleteSendMessageParamsCmd(getApplicationContext(), paramsId).execute(arbiter).getOrThrow();
                    }
                }
                if (intent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                    String login = intent.getStringExtra("account");
                    new DeleteAllSendMessageParamsCmdByLogin(getApplicationContext(), login).execute(arbiter).getOrThrow();
                }

                // Notifications are dismissed before the rows are deleted, because the selection
                // needs the rows to find them.
                if ("com.my.mail.DELETE_OUTDATED_MAILS".equals(intent.getAction())) {
                    List<SendMessagePersistParamsImpl> outdatedSendingMessages = selectOutdatedSendingMessages(arbiter);
                    dismissOutdatedNotifications(outdatedSendingMessages);
                    new DeleteAllSendMessageParamsCmdByState(getApplicationContext(),
                            SendMessageState.OUTDATED).execute(arbiter).getOrThrow();
                }

                if ("com.my.mail.SEND_OUTDATED_MAILS".equals(intent.getAction())) {
                    List<SendMessagePersistParamsImpl> outdatedSendingMessages = selectOutdatedSendingMessages(arbiter);
                    dismissOutdatedNotifications(outdatedSendingMessages);
                    new MarkAllOutdatedMailsAsPendingCmd(getApplicationContext()).execute(arbiter).getOrThrow();
                }
            }

            // Runs even when an action was handled, so the notifications always reflect the
            // database after the changes above.
            showOutdatedNotifications(selectOutdatedSendingMessages(arbiter));
            final List<SendMessagePersistParamsImpl> items = selectSendMessagesForNotifications();
            showNotificationsForQueue(items);
            Integer result;
            // Group and future are created together under lock, so stopSending from onStartCommand
            // cannot observe one without the other.
            synchronized (lock) {
                sendMessagesCommandGroup = new SendMessagesCommandGroup(getApplicationContext(), this, items.size());
                 currentFuture = sendMessagesCommandGroup.execute(arbiter);
            }
            //just block
            result = (Integer) currentFuture.getOrThrow();
            if (result != null && result > 0) {
                SoundService soundService = SoundService.from(this);
                soundService.play(Sounds.messageSent());
            }
            synchronized (lock) {
                sendMessagesCommandGroup = null;
                currentFuture = null;
            }

        } catch (CancelledException e) {
            log.e("Command was cancelled during send", e);
        } catch (Exception e) {
            log.e("Exception during send", e);
            // Taken under lock so the group and its current params cannot be swapped while the
            // failure is recorded.
            synchronized (lock) {
                markCurrentMessageFailed();
            }
        } finally {
            deleteFailedSendMessages();
        }
    }

    /**
     * Matches the message in flight by account; TextUtils.equals also treats two null logins as
     * equal.
     */
    private static class StopSendByLogin implements StopSendPredicate<SendMessagePersistParamsImpl> {
        private final String login;

        private StopSendByLogin(String login) {
            this.login = login;
        }

        @Override
        public boolean apply(@NonNull SendMessagePersistParamsImpl first) {
            return TextUtils.equals(first.getLogin(), login);
        }
    }

    /**
     * Matches the message in flight by stored id; the default -1 from an intent without params_id
     * matches only a row with that id.
     */
    private static class StopSendById implements StopSendPredicate<SendMessagePersistParamsImpl> {

        private final Long id;

        StopSendById(Long id) {
            this.id = id;
        }

        @Override
        public boolean apply(@NonNull SendMessagePersistParamsImpl first) {
            return first.getId().equals(id);
        }
    }

    /**
     * Reacts immediately, before the base class queues the intent for handleWork. The OR of the
     * two flags equals START_REDELIVER_INTENT, because START_STICKY (1) is already contained in
     * START_REDELIVER_INTENT (3).
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        log.d("onStartCommand()" + intent + " " + flags);
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                handleEditAction(intent);
            } else if (intent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                handleCancelAction(intent);
            } else if (intent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                handleAccountLogout(intent);
            } else if (intent.getAction().equals("com.my.mail.SEND_NEW_MAIL")) {
                handleSendAction(intent);
            }
        }
        super.onStartCommand(intent, flags, startId);
        return Service.START_REDELIVER_INTENT | Service.START_STICKY;
    }

    /**
     * Null or empty logins are ignored; the result of stopSending is not used.
     */
    private void handleAccountLogout(Intent intent) {
        final String accountLogin = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(accountLogin)) {
            stopSending(new StopSendByLogin(accountLogin));
            cancelAccountNotifications(accountLogin);
        }
    }

    /**
     * Flags the id so the sender can see it is cancelled. When the tap carries message id, type
     * and notification id, it removes that notification and the receiver's last status. It then
     * stops the matching send; if that send had already finished, it shows a sent toast instead.
     * The stored row is deleted later by handleWork.
     */
    private void handleCancelAction(Intent intent) {
        MailAppDependencies.analytics(getApplicationContext()).sendCancelAnalytic(getSendTypeName(intent), "Cancel", isFromSnackbar(intent));
        final String uniqueMailPart = intent.getStringExtra("sending_message_id");
        final Long paramsId = intent.getLongExtra("params_id", -1L);
        final String login = intent.getStringExtra("account");
        addCancelledParamsId(paramsId);
        NotificationType type = (NotificationType) intent.getSerializableExtra("notification_type");
        int notificationId = intent.getIntExtra("notification_id", 0);
        // notification_id reads as 0 when the extra is absent, so 0 means no notification to
        // remove.
        if (uniqueMailPart != null && type != null && notificationId != 0) {
            unregisterNotificationId(login, notificationId);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.cancel(notificationId);
            dismissNotification(uniqueMailPart, login, true, type);
            SendMessageProgressReceiver sendMessageProgressReceiver =
                    Locator.from(this).locate(SendMessageProgressReceiver.class);
            sendMessageProgressReceiver.clearLastStatus();
        }
        if (!stopSending(new StopSendById(paramsId))) {
            showMessageSentToast();
        }
    }


    /**
     * Mirrors the cancel flow and also closes the notification shade. The editor opens whenever
     * stopSending returns true, including when the message is not in flight, and a sent toast is
     * shown only when the message already went out.
     */
    private void handleEditAction(Intent intent) {
        MailAppDependencies.analytics(getApplicationContext()).sendCancelAnalytic(getSendTypeName(intent), "Edit", isFromSnackbar(intent));
        final String uniqueMailPart = intent.getStringExtra("sending_message_id");
        final String login = intent.getStringExtra("account");
        log.d("EmptyLogin handleEditAction, login: " + login);
        final Long paramsId = intent.getLongExtra("params_id", -1L);
        addCancelledParamsId(paramsId);
        NotificationType type = (NotificationType) intent.getSerializableExtra("notification_type");
        int notificationId = intent.getIntExtra("notification_id", 0);
        if (uniqueMailPart != null && type != null && notificationId != 0) {
            unregisterNotificationId(login, notificationId);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.cancel(notificationId);
            dismissNotification(uniqueMailPart, login, true, type);
            SendMessageProgressReceiver sendMessageProgressReceiver =
                    Locator.from(this).locate(SendMessageProgressReceiver.class);
            sendMessageProgressReceiver.clearLastStatus();
            closeSystemDialogsBeforeS();

        }
        if (stopSending(new StopSendById(paramsId))) {
            openEditScreen(paramsId, login);
        } else {
            showMessageSentToast();
        }
    }

    /**
     * Acts only when the intent carries a header and this service already has a notification
     * registered. It replaces the message's error notification with a WAITING one that claims slot
     * 1111 unless a SENDING notification holds it, with the draft flag taken from the send reason.
     */
    private void handleSendAction(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("notification_header");
        if (serializable != null && !getAllNotificationIds().isEmpty()) {
            NotificationHeader header = (NotificationHeader) serializable;
            NotificationContext context = NotificationContext.builder().setDraft(header.getSendMessageReason() == SendMessageReason.DRAFT).build();
            dismissNotification(header.getUniqMessageId(), header.getLogin(), true, NotificationType.ERROR);
            log.d("EmptyLogin handleSendAction, login:" + header.getLogin());
            showNotification(header, NotificationType.WAITING, context, true);
        }
    }

    /**
     * The header is put in the intent so onStartCommand can show a waiting notification before
     * handleWork runs.
     */
    public static void sendNewMail(Context context, SendMessagePersistParamsImpl persistParams) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_NEW_MAIL")
                .putExtra("notification_header", NotificationHeader.from(persistParams))
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * Selects whether the message currently in flight should be stopped.
     */
    private interface StopSendPredicate<T> {
        boolean apply(@NonNull T first);
    }

}
