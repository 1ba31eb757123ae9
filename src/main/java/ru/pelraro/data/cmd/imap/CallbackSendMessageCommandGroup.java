/*
 * Sends a mail message by running a group of commands that are linked by result callbacks. The
 * constructor queues only credential resolution. After that, each registered FactoryCallback
 * builds and queues the next command when the command it watches returns CommandStatus.OK. Three
 * store callbacks save intermediate results into shared fields: the ImapCredentials, the formed
 * MimeMessage and the refreshed attachments. Later factories read those fields when they build
 * their commands, so each field must be set before the step that reads it runs. Steps that report
 * progress add their size estimate to totalSize when they are registered and add it to
 * progressOffset when they finish, so that updateProgress can report child progress as a position
 * within the whole send.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.NetworkCallbackCommandGroup;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity;

class CallbackSendMessageCommandGroup extends NetworkCallbackCommandGroup implements ProgressObservable<ProgressData>, ProgressListener<ProgressData>, AttachmentManagementCommand {
    private final Context context;
    private final ImapSendParams sendParams;
    private final MailboxContext mailboxContext;
    /**
     * Passed unchanged to every SmtpSendMessageCommand this group creates.
     */
    private final long delay;
    /**
     * Holds the outside listeners; notifyObservers, addObserver, removeObserver and getObservers
     * all forward to it.
     */
    private final ProgressObservable<ProgressData> progressDelegate = new ProgressObservableDelegate<>();
    /**
     * Every progress-reporting factory registered so far. The sum of their estimates is totalSize.
     */
    private final List<FactoryCallbackWithProgress<?, ?, ?, ?>> progressCallbacks = new ArrayList<>();
    /**
     * Guarded by synchronized(this) in computeTotalSize and getTotalSize.
     */
    private long totalSize;
    /**
     * Sum of the estimates of the progress steps that have finished. updateProgress adds it to
     * each child's own progress.
     */
    private long progressOffset;
    /**
     * Null until FormMimeMessageCommand returns OK. While it is null, size estimates fall back to
     * attachment sizes, and commands created from it receive null.
     */
    private MimeMessage message;
    /**
     * Set by StoreCredentialsCallback. It stays null if credential resolution does not return OK.
     */
    private ImapCredentials credentials;

    CallbackSendMessageCommandGroup(Context context, MailboxContext mailboxContext, long delay, ImapSendParams sendParams) {
        // Uses the account-manager credential delegate from ResolveDelegates by default.
        this(context, mailboxContext, ResolveDelegates.forAccountManager(context), delay, sendParams);
    }

    CallbackSendMessageCommandGroup(Context context, MailboxContext mailboxContext, CredentialsResolveDelegate credentialsResolveDelegate, long delay, ImapSendParams sendParams) {
        super();
        this.context = context;
        this.delay = delay;
        this.mailboxContext = mailboxContext;
        this.sendParams = sendParams;
        // A listener given in the send params joins the observers before any command runs, so it
        // also sees the first progress event.
        if (sendParams.getProgressListener() != null) {
            addObserver(sendParams.getProgressListener());
        }
        // The store callbacks are registered in the constructor, so they watch their commands in
        // every chain a subclass builds on top of this group.
        registerCallback(ResolveCredentialsAuthorizedCommandGroup.class, new StoreCredentialsCallback());
        registerCallback(RefreshAttachmentsCommandGroup.class, new StoreRefreshedAttachmentsCallback());
        // The raw Callback cast lets a StatusCallback, which is typed on Command<?,
        // CommandStatus<S>>, be registered against the FormMimeMessageCommand class.
        registerCallback(FormMimeMessageCommand.class, (Callback) new StoreMimeMessageCallback<MimeMessage>());
        // The only command queued directly. Every later command is queued by a callback reacting
        // to this one or to a command that descends from it.
        addCommand(new ResolveCredentialsAuthorizedCommandGroup(context, mailboxContext, credentialsResolveDelegate,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext)));
    }

    /**
     * Recomputes the total from scratch each time because estimates can change. For example,
     * SmtpSendCallback switches from attachment sizes to message.getSize() once the message
     * exists. With two steps estimating 10000 and 14096, totalSize becomes 24096.
     */
    private long computeTotalSize() {
        synchronized (this) {
            totalSize = 0;
            for (FactoryCallbackWithProgress<?, ?, ?, ?> progressCallback : progressCallbacks) {
                totalSize += progressCallback.getSizeEstimate();
            }
            return totalSize;
        }
    }

    /**
     * The create* methods are protected hooks that build one fresh callback per call. The
     * step-named methods below all go through them, so a subclass can override a single hook to
     * change every step that uses it.
     */
    @NonNull
    protected AppendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> createAppendCallback(long folderId, Flags.Flag... flags) {
        return new AppendCallback<>(folderId, flags);
    }

    @NonNull
    protected AttachmentsDownloadCallback<ResolveCredentialsAuthorizedCommandGroup, Object> createAttachmentsDownloadCallback() {
        return new AttachmentsDownloadCallback<>();
    }

    @NonNull
    protected CheckedAppendCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> createCheckedAppendCallback(long folderId, Flags.Flag... flags) {
        return new CheckedAppendCallback<>(folderId, flags);
    }

    @NonNull
    protected FormMessageCallback<RefreshAttachmentsCommandGroup, Object> createFormAttachmentsCallback() {
        return new FormMessageCallback<>();
    }

    @NonNull
    protected FormMessageCallback<ResolveCredentialsAuthorizedCommandGroup, Object> createFormCredentialsCallback() {
        return new FormMessageCallback<>();
    }

    @NonNull
    protected MarkMessageAsRepliedCallback<ImapCheckedAppendMessageToFolderCommandGroup, Object> createMarkRepliedCheckedCallback() {
        return new MarkMessageAsRepliedCallback<>();
    }

    @NonNull
    protected MarkMessageAsRepliedCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> createMarkRepliedSmtpCallback() {
        return new MarkMessageAsRepliedCallback<>();
    }

    @NonNull
    protected SmtpSendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> createSmtpSendCallback() {
        return new SmtpSendCallback<>();
    }

    @NonNull
    protected SourceDeleteCallbackBase<SmtpSendMessageCommand, CommandStatus<EmptyResult>> createSmtpSourceDeleteCallback() {
        return new SourceDeleteCallbackBase<>();
    }

    @NonNull
    protected SourceDeleteCallbackBase<Command<?, Object>, Object> createSourceDeleteCallback() {
        return new SourceDeleteCallbackBase<>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyObservers(ProgressData status) {
        // Called from updateProgress with rescaled progress and from StoreMimeMessageCallback when
        // the total changes.
        progressDelegate.notifyObservers(status);
    }

    /**
     * Under the same lock as getTotalSize, progress-capable factories are recorded and the total
     * is recomputed immediately, so getTotalSize counts every step registered so far. The returned
     * ChainedRegistration is bound to the class of the command the factory creates, so the next
     * step is registered on that command and not on cls.
     */
    protected <C1 extends Command<?, R1>, R1, C2 extends Command<?, R2>, R2> ChainedRegistration<C2, R2> registerFactoryCallback(Class<? extends C1> cls, FactoryCallback<C1, R1, C2, R2> factoryCallback) {
        synchronized (this) {
            if (factoryCallback instanceof FactoryCallbackWithProgress) {
                progressCallbacks.add((FactoryCallbackWithProgress<?, ?, ?, ?>) factoryCallback);
                computeTotalSize();
            }
            return new ChainedRegistration<>(super.registerCallback(cls, factoryCallback), factoryCallback.getCommandClass());
        }
    }

    protected <C extends Command<?, R>, R> ChainedRegistration<C, R> registerCredentialsFactoryCallback(FactoryCallback<ResolveCredentialsAuthorizedCommandGroup, Object, C, R> factoryCallback) {
        return registerFactoryCallback(ResolveCredentialsAuthorizedCommandGroup.class, factoryCallback);
    }

    /*
     * The steps of a send, save or reply by the names the commands build their chains with. Each
     * step is a factory registered on the command the step before makes; the chain starts once the
     * credentials are resolved: refresh of the source's attachments, forming the MIME message, the
     * SMTP send, the append to a folder, the marking of the source as answered or its removal.
     */

    protected <C extends Command<?, R>, R> ChainedRegistration<C, R> chain(FactoryCallback<ResolveCredentialsAuthorizedCommandGroup, Object, C, R> first) {
        // Entry point of a chain. Its first step watches the credential command that the
        // constructor queued. startLogin below does the same.
        return registerCredentialsFactoryCallback(first);
    }

    protected <C extends Command<?, R>, R> ChainedRegistration<C, R> startLogin(FactoryCallback<ResolveCredentialsAuthorizedCommandGroup, Object, C, R> first) {
        return registerCredentialsFactoryCallback(first);
    }

    /**
     * Each call returns a new callback. Registering two of them adds the attachment estimate to
     * totalSize twice.
     */
    protected AttachmentsDownloadCallback<ResolveCredentialsAuthorizedCommandGroup, Object> createPrepareMessageCommand() {
        return createAttachmentsDownloadCallback();
    }

    protected AttachmentsDownloadCallback<ResolveCredentialsAuthorizedCommandGroup, Object> getCredentials() {
        return createAttachmentsDownloadCallback();
    }

    protected FormMessageCallback<RefreshAttachmentsCommandGroup, Object> createAttachmentsCommand() {
        return createFormAttachmentsCallback();
    }

    protected FormMessageCallback<RefreshAttachmentsCommandGroup, Object> getSelectFolderCommand() {
        return createFormAttachmentsCallback();
    }

    protected FormMessageCallback<ResolveCredentialsAuthorizedCommandGroup, Object> createReplyDraftCommand() {
        return createFormCredentialsCallback();
    }

    protected SmtpSendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> createSendCommand() {
        return createSmtpSendCallback();
    }

    protected SmtpSendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> getAppendCommand() {
        return createSmtpSendCallback();
    }

    /**
     * folderId and flags are passed straight through. The flags are copied again inside
     * BaseAppendCallback.
     */
    protected CheckedAppendCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> createAppendToFolderCommand(long folderId, Flags.Flag... flags) {
        return createCheckedAppendCallback(folderId, flags);
    }

    protected CheckedAppendCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> getAppendWithFlagsCommand(long folderId, Flags.Flag... flags) {
        return createCheckedAppendCallback(folderId, flags);
    }

    /**
     * Appends the formed message as soon as FormMimeMessageCommand succeeds, with no SMTP send in
     * between, because the callback watches the form step.
     */
    protected AppendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> createSaveToFolderCommand(long folderId, Flags.Flag... flags) {
        return createAppendCallback(folderId, flags);
    }

    /**
     * Marks the source message as answered once the checked append finishes; the variant below
     * does it right after the SMTP send.
     */
    protected MarkMessageAsRepliedCallback<ImapCheckedAppendMessageToFolderCommandGroup, Object> createSyncAfterAppendCommand() {
        return createMarkRepliedCheckedCallback();
    }

    protected MarkMessageAsRepliedCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> createSyncAfterSendCommand() {
        return createMarkRepliedSmtpCallback();
    }

    /**
     * Removes the source message after whatever step it is chained to, whether or not that step
     * succeeded.
     */
    protected SourceDeleteCallbackBase<Command<?, Object>, Object> createRemoveOldDraftCommand() {
        return createSourceDeleteCallback();
    }

    protected SourceDeleteCallbackBase<Command<?, Object>, Object> getSendCommandWithSent() {
        return createSourceDeleteCallback();
    }

    protected SourceDeleteCallbackBase<SmtpSendMessageCommand, CommandStatus<EmptyResult>> getSendCommand() {
        return createSmtpSourceDeleteCallback();
    }

    protected FormMessageCallback<ResolveCredentialsAuthorizedCommandGroup, Object> formMessage() {
        return createFormCredentialsCallback();
    }

    protected SmtpSendCallback<FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> sendMessage() {
        return createSmtpSendCallback();
    }

    /**
     * The copy of what was sent goes to Sent (500000, as the other chains name it).
     */
    protected CheckedAppendCallback<SmtpSendMessageCommand, CommandStatus<EmptyResult>> saveToSent() {
        // No flags are passed, so the copy is appended with an empty flag array.
        return createCheckedAppendCallback(500000L);
    }

    /**
     * After the copy is stored in the folder, sets the flags on it there.
     */
    protected SetFlagsCallback<ImapCheckedAppendMessageToFolderCommandGroup, Object> setFlag(long folderId, Flags.Flag... flags) {
        // Not progress-aware, so registering it leaves totalSize unchanged.
        return new SetFlagsCallback<>(folderId, flags);
    }

    protected boolean isFlagUpdateSupported(Context context, MailboxContext mailboxContext) {
        // The check is made for the mailbox's login.
        return ImapSetFlagsCommandGroup.isFlagUpdateSupported(context, MailboxContextUtil.getLogin(mailboxContext));
    }

    protected class SetFlagsCallback<C extends Command<?, R>, R> extends FactoryCallback<C, R, ImapSetFlagsCommandGroup, Object> {
        private final long folderId;
        private final Flags.Flag[] flags;

        protected SetFlagsCallback(long folderId, Flags.Flag... flags) {
            super(ImapSetFlagsCommandGroup.class);
            this.folderId = folderId;
            this.flags = flags;
        }

        @Override
        protected ImapSetFlagsCommandGroup createCommand() {
            // message is read when the watched command finishes, not when this callback is
            // created.
            return new ImapSetFlagsCommandGroup(context, mailboxContext, folderId, message, flags);
        }
    }

    /**
     * Whether a copy of what is sent goes to the Sent folder (the account's setting).
     */
    protected boolean hasSentFolder(Context context, MailboxContext mailboxContext) {
        // hasSentFolder and shouldAppendSentCopy both return this same setting.
        return isSentFolderSyncEnabled(context, mailboxContext);
    }

    protected boolean shouldAppendSentCopy(Context context, MailboxContext mailboxContext) {
        return isSentFolderSyncEnabled(context, mailboxContext);
    }

    protected boolean isSentFolderSyncEnabled(Context context, MailboxContext mailboxContext) {
        // Looks up the setting by the profile's login, so mailboxContext.getProfile() must not be
        // null here.
        return SentMsgImapSettingsActivity.isSaveSentEnabled(context, mailboxContext.getProfile().getLogin());
    }

    @Override
    public void updateProgress(ProgressData progress) {
        // Turns a child's local progress into overall progress. For example, once an attachment
        // step estimated at 24096 has finished, an SMTP progress of 500 is reported as 24596. The
        // attachment name and the stop flag pass through unchanged.
        notifyObservers(new ProgressData(progressOffset + progress.getProgress(), progress.getAttachName(), progress.canStopProgress()));
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> listener) {
        progressDelegate.addObserver(listener);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return progressDelegate.getObservers();
    }

    @Override
    public long getTotalSize() {
        synchronized (this) {
            // Read under the same lock that computeTotalSize writes under, so a half-summed value
            // is never returned.
            return totalSize;
        }
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> listener) {
        progressDelegate.removeObserver(listener);
    }

    /**
     * Unwraps the data of a CommandStatus.OK for subclasses. Any other status is ignored, so the
     * stored field keeps its old value.
     */
    private abstract class StatusCallback<S> implements Callback<Command<?, CommandStatus<S>>, CommandStatus<S>> {
        private StatusCallback() {
        }

        protected abstract void onStatusOk(Host host, S s);

        @Override
        public void onResult(Host host, Command<?, CommandStatus<S>> friConnEstCmd, CommandStatus<S> status) {
            if (status instanceof CommandStatus.OK) {
                onStatusOk(host, status.getData());
            }
        }
    }

    /**
     * Builds the checked append from the whole mailboxContext, whereas AppendCallback passes only
     * the login and folder state.
     */
    protected class CheckedAppendCallback<C extends Command<?, R>, R> extends BaseAppendCallback<C, R, ImapCheckedAppendMessageToFolderCommandGroup> {

        public CheckedAppendCallback(long folderId, Flags.Flag... flags) {
            super(ImapCheckedAppendMessageToFolderCommandGroup.class, flags, folderId);
        }

        @Override
        protected ImapCheckedAppendMessageToFolderCommandGroup createCommand() {
            // Watches SmtpSendMessageCommand, which is only created after the form step, so
            // message has normally been set by then.
            return new ImapCheckedAppendMessageToFolderCommandGroup(context, mailboxContext, getFolderId(), message, getFlags());
        }
    }

    protected class AppendCallback<C extends Command<?, R>, R> extends BaseAppendCallback<C, R, ImapAppendMessageToFolderCommandGroup> {
        public AppendCallback(long folderId, Flags.Flag... flags) {
            super(ImapAppendMessageToFolderCommandGroup.class, flags, folderId);
        }

        @Override
        protected ImapAppendMessageToFolderCommandGroup createCommand() {
            String folderName = getFolderName();
            // With no folder name, the append is addressed by folder id; otherwise by name. Both
            // forms carry the same message, flags, login and folder state.
            if (folderName == null) {
                return new ImapAppendMessageToFolderCommandGroup(context,
                        getFolderId(), message, getFlags(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            }
            return new ImapAppendMessageToFolderCommandGroup(context, folderName, message, getFlags(),
                    MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        }
    }

    /**
     * The estimate counts only the current attachments, although the command refreshes both the
     * current and the inline ones.
     */
    protected class AttachmentsDownloadCallback<C extends Command<?, R>, R> extends FactoryCallbackWithProgress<C, R, RefreshAttachmentsCommandGroup, Object> {

        protected AttachmentsDownloadCallback() {
            super(RefreshAttachmentsCommandGroup.class);
        }

        @Override
        public long getSizeEstimate() {
            AttachmentsEditor attachmentsEditor = sendParams.getAttachmentsEditor();
            return attachmentsEditor.getTotalSize(attachmentsEditor.getCurrentAttachments());
        }

        @Override
        protected RefreshAttachmentsCommandGroup createCommand() {
            // Current and inline attachment keys are merged into one raw list. The command
            // refreshes them against the source message id.
            List attachKeys = new ArrayList<>();
            attachKeys.addAll(sendParams.getAttachmentsEditor().getCurrentAttachments());
            attachKeys.addAll(sendParams.getAttachmentsEditor().getInlineAttachments());
            return new RefreshAttachmentsCommandGroup(
                    context,
                    attachKeys,
                    sendParams.getSourceMessageId(),
                    MailboxContextUtil.getLogin(mailboxContext),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }

    /**
     * When this watches ResolveCredentialsAuthorizedCommandGroup, StoreCredentialsCallback on that
     * same command must have run first; otherwise credentials is still null when the command is
     * built.
     */
    protected class FormMessageCallback<C extends Command<?, R>, R> extends FactoryCallback<C, R, FormMimeMessageCommand, CommandStatus<? extends MimeMessage>> {

        protected FormMessageCallback() {
            super(FormMimeMessageCommand.class);
        }

        @Override
        protected FormMimeMessageCommand createCommand() {
            return new FormMimeMessageCommand(credentials, sendParams, context);
        }
    }

    protected class MarkMessageAsRepliedCallback<C extends Command<?, R>, R> extends
            FactoryCallback<C, R, ImapMarkMessageAsAnsweredCommandGroup, Object> {

        protected MarkMessageAsRepliedCallback() {
            super(ImapMarkMessageAsAnsweredCommandGroup.class);
        }

        @Override
        protected ImapMarkMessageAsAnsweredCommandGroup createCommand() {
            // The source message id string is parsed into the form the answered-flag command
            // expects.
            return new ImapMarkMessageAsAnsweredCommandGroup(context, mailboxContext,
                    new ImapValuesConverter().parseMessageId(sendParams.getSourceMessageId()));
        }
    }

    @SuppressWarnings("unchecked")
    protected class SmtpSendCallback<C extends Command<?, R>, R> extends FactoryCallbackWithProgress<C, R, SmtpSendMessageCommand, CommandStatus<EmptyResult>> {
        protected SmtpSendCallback() {
            super(SmtpSendMessageCommand.class);
        }

        /**
         * Before the message is formed, the estimate is the added plus current attachment sizes
         * plus 4096 per attachment. For example, two added attachments totalling 30000 and one
         * current attachment of 10000 give 40000 + 3 × 4096 = 52288. After forming,
         * message.getSize() is used; it is -1 when JavaMail cannot determine the size, and 0 is
         * returned on MessagingException.
         */
        @Override
        public long getSizeEstimate() {
            if (message == null) {
                final AttachmentsEditor attachmentsEditor = sendParams.getAttachmentsEditor();

                final int attachmentSizeEstimateTrade = 1024 * 4; // extra bytes estimated per attachment
                int attachmentsCount = attachmentsEditor.getAddedAttachments().size() + attachmentsEditor.getCurrentAttachments().size();

                return attachmentsEditor.getTotalSize(attachmentsEditor.getAddedAttachments()) + attachmentsEditor.getTotalSize(attachmentsEditor.getCurrentAttachments()) + (attachmentsCount * attachmentSizeEstimateTrade);
            }
            try {
                return message.getSize();
            } catch (MessagingException ignored) {
            }
            return 0;
        }

        @Override
        protected SmtpSendMessageCommand createCommand() {
            return new SmtpSendMessageCommand(message, credentials, delay);
        }
    }

    /**
     * Runs on any result of the watched command, unlike FactoryCallback. With no source message id
     * it finishes the group with an empty OK. Otherwise it queues deletion of that single message.
     */
    protected class SourceDeleteCallbackBase<C extends Command<?, ? extends R>, R> implements Callback<C, R> {

        @Override
        public void onResult(Host host, C friConnEstCmd, R result) {
            final String uid = sendParams.getSourceMessageId();
            if (TextUtils.isEmpty(uid)) {
                setResult(new CommandStatus.OK<EmptyResult>());
            } else {
                host.addCommand(new ImapDeleteMessagesCommandGroup(context, mailboxContext, new String[]{uid}));
            }
        }
    }

    protected class StoreCredentialsCallback implements Callback<ResolveCredentialsAuthorizedCommandGroup, Object> {

        @Override
        public void onResult(Host host, ResolveCredentialsAuthorizedCommandGroup cmd, Object status) {
            // Only an OK result is stored, so a failed resolution leaves credentials null for
            // later steps.
            if (status instanceof CommandStatus.OK) {
                CallbackSendMessageCommandGroup.this.credentials = (ImapCredentials) ((CommandStatus.OK) status).getData();
            }
        }
    }

    protected class StoreMimeMessageCallback<T extends MimeMessage> extends StatusCallback<T> {
        protected StoreMimeMessageCallback() {
            super();
        }

        @Override
        protected void onStatusOk(Host host, T message) {
            CallbackSendMessageCommandGroup.this.message = message;
            // After the message is stored, estimates move from attachment sums to the real message
            // size, so the total is recomputed and observers get the current offset together with
            // the new total.
            notifyObservers(new ProgressData(progressOffset, null, computeTotalSize()));
        }
    }

    protected class StoreRefreshedAttachmentsCallback extends ImapCommandGroupCallback {

        protected StoreRefreshedAttachmentsCallback() {
            super();
        }

        @Override
        protected void onOkResult(CommandStatus.OK<?> result) {
            AttachmentsEditor attachmentsEditor = sendParams.getAttachmentsEditor();
            // After a refresh, the source's initial and inline lists are emptied and the refreshed
            // results are appended as added attachments.
            attachmentsEditor.setInitialAttachments(new ArrayList<>());
            attachmentsEditor.setInlineAttachments(new ArrayList<>());
            attachmentsEditor.appendAddedAttachments((List) result.getData());
        }
    }

    public abstract class BaseAppendCallback<C extends Command<?, R>, R, C2 extends ImapAppendMessageToFolderCommandGroup> extends FactoryCallbackWithProgress<C, R, C2, Object> {
        private final String folderName;
        private final long folderId;
        private final Flags.Flag[] flags;

        public BaseAppendCallback(Class<C2> cls, Flags.Flag[] flags, long folderId) {
            super(cls);
            // Flags are copied on the way in and again in getFlags, so neither the caller's array
            // nor a command can change the stored flags.
            this.flags = Arrays.copyOf(flags, flags.length);
            this.folderId = folderId;
            folderName = null;
        }

        public String getFolderName() {
            return folderName;
        }

        protected long getFolderId() {
            return folderId;
        }

        protected Flags.Flag[] getFlags() {
            return Arrays.copyOf(flags, flags.length);
        }

        @Override
        public long getSizeEstimate() {
            // Unlike SmtpSendCallback, this fallback adds no per-attachment extra.
            if (message == null) {
                final AttachmentsEditor attachmentsEditor = sendParams.getAttachmentsEditor();
                return attachmentsEditor.getTotalSize(attachmentsEditor.getAddedAttachments()) + attachmentsEditor.getTotalSize(attachmentsEditor.getCurrentAttachments());
            }
            try {
                return message.getSize();
            } catch (MessagingException ignored) {
            }
            return 0;
        }
    }

    /**
     * Queues the next command when the watched command finishes with an OK result.
     */
    public abstract class FactoryCallback<C1 extends Command<?, R1>, R1, C2 extends Command<?, R2>, R2> implements Callback<C1, R1> {
        /**
         * The class of the command this factory creates. ChainedRegistration registers the next
         * step on it.
         */
        private final Class<C2> commandClass;

        protected FactoryCallback(Class<C2> cls) {
            commandClass = cls;
        }

        @Override
        public void onResult(Host host, C1 friConnEstCmd, R1 status) {
            if (status instanceof CommandStatus.OK) {
                host.addCommand(createCommand());
            }
        }

        protected abstract C2 createCommand();

        protected Class<C2> getCommandClass() {
            return commandClass;
        }
    }

    public abstract class FactoryCallbackWithProgress<C1 extends Command<?, R1>, R1, C2 extends Command<?, R2> & ProgressObservable<ProgressData>, R2> extends FactoryCallback<C1, R1, C2, R2> {

        protected FactoryCallbackWithProgress(Class<C2> cls) {
            super(cls);
        }

        @Override
        public void onResult(Host host, C1 friConnEstCmd, R1 status) {
            // On a non-OK result nothing is queued, and this step's estimate is never added to
            // progressOffset, so overall progress stops short of totalSize.
            if (!(status instanceof CommandStatus.OK)) {
                return;
            }
            C2 command = createCommand();
            // This group observes the new command so that its progress is rescaled by
            // updateProgress.
            command.addObserver(CallbackSendMessageCommandGroup.this);
            host.addCommandCallback(command, new Callback<C2, R2>() {
                @Override
                public void onResult(Host host, C2 t, R2 objectCommandStatus) {
                    // once the command is done, its size counts as already transferred
                    ((ProgressObservable<ProgressData>) t).removeObserver(CallbackSendMessageCommandGroup.this);
                    // The estimate is read again when the command finishes. If message was set
                    // meanwhile, the added amount can differ from what went into totalSize at
                    // registration.
                    progressOffset += FactoryCallbackWithProgress.this.getSizeEstimate();
                }
            });
        }

        abstract public long getSizeEstimate();
    }

    /**
     * onResult is final: subclasses see only OK results, already cast.
     */
    private abstract class ImapCommandGroupCallback implements Callback<ImapCommandGroup, Object> {
        private ImapCommandGroupCallback() {
        }

        protected abstract void onOkResult(CommandStatus.OK<?> ok);

        @Override
        public final void onResult(Host host, ImapCommandGroup cmd, Object status) {
            if (status instanceof CommandStatus.OK) {
                onOkResult((CommandStatus.OK<?>) status);
            }
        }
    }

    /**
     * Holds the class of the command the last registered step creates, so calls can be chained.
     * For example, chain(a).then(b) registers b on a's command class.
     */
    public class ChainedRegistration<C extends Command<?, R>, R> implements Registration {
        private final Registration wrappedRegistration;
        private final Class<C> commandClass;

        public ChainedRegistration(Registration registration, Class<C> cls) {
            wrappedRegistration = registration;
            commandClass = cls;
        }

        protected Registration register(Callback<? super C, R> callback) {
            // Registers on the outer group, against the command class this registration ends at.
            return registerCallback(commandClass, callback);
        }

        protected <C2 extends Command<?, R2>, R2> ChainedRegistration<C2, R2> chain(FactoryCallback<C, R, C2, R2> factoryCallback) {
            // Returns a new registration bound to the factory's own command class, which is where
            // the following then goes.
            return registerFactoryCallback(commandClass, factoryCallback);
        }

        /**
         * The next step, made once this one has a result.
         */
        protected <C2 extends Command<?, R2>, R2> ChainedRegistration<C2, R2> then(FactoryCallback<C, R, C2, R2> factoryCallback) {
            return chain(factoryCallback);
        }

        /**
         * The last step: a callback on this one's result, whatever it is.
         */
        protected Registration thenFinally(Callback<? super C, R> callback) {
            return register(callback);
        }

        protected Registration finishWith(Callback<? super C, R> callback) {
            return register(callback);
        }
    }

}
