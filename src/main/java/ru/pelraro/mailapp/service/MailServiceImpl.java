/*
 * Carries out mail actions picked from push notifications, as an Android started service with no
 * binding. onStartCommand passes each intent to handleIntent, which records the account, clears
 * the matching notification and dispatches on the action. Most actions wrap their request in an
 * event object and hand it to access, which attaches the event and runs it through the
 * SimpleAccessor against the application's data manager. When an event completes it removes itself
 * through remove, and the service stops once no events are left. Access failures reported by
 * events become error notifications, while the pay action and an empty reply open a URL or the
 * compose screen directly.
 */
package ru.pelraro.mailapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import com.my.mail.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccessProcessor;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderResolveProcessor;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.QuasiHashSetDetachableWatcher;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SimpleAccessorWrapper;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.logic.sendmessage.SmartReplyEvent;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationIntentFactory;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MailServiceImpl", logLevel = Level.D)
public class MailServiceImpl extends Service implements MailService, DataManagerAccessProcessor.Host, FolderResolveProcessor.Host, ServiceInteroop {

    /**
     * Intent extra keys read by handleIntent and its helpers; EXTRA_MAILS holds a String array of
     * message ids, and EXTRA_NOTIFICATION_META holds a Serializable NotificationMeta.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_MAILS = "mails";
    public static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";
    public static final String EXTRA_IS_SMART_REPLY_FROM_NOTIFICATION = "extra_is_smart_reply_from_notification";

    /**
     * Intent actions dispatched by handleIntent; any other action makes it throw
     * IllegalArgumentException after the notification has already been cleared.
     */
    public static final String ACTION_REMOVE_MAIL = "ru.pelraro.mailapp.service.REMOVE_MAIL";
    public static final String ACTION_MARK_READ_MAIL = "ru.pelraro.mailapp.service.MARK_READ_MAIL";
    public static final String ACTION_MARK_FLAG_MAIL = "ru.pelraro.mailapp.service.MARK_FLAG_MAIL";
    public static final String ACTION_MARK_SPAM_MAIL = "ru.pelraro.mailapp.service.MARK_SPAM_MAIL";
    public static final String ACTION_ARCHIVE_MAIL = "ru.pelraro.mailapp.service.ARCHIVE_MAIL";
    public static final String ACTION_UNSUBSCRIBE = "ru.pelraro.mailapp.service.UNSUBSCRIBE";
    public static final String ACTION_PAY = "ru.pelraro.mailapp.service.PAY";
    public static final String ACTION_REPLY_MAIL = "ru.pelraro.mailapp.service.REPLY_MAIL";

    /**
     * In the shown code this action runs the same path as ACTION_MARK_READ_MAIL, including the
     * same "MarkRead" analytics label.
     */
    public static final String ACTION_MARK_READ_MAIL_SINGLE = "ru.pelraro.mailapp.service.MARK_READ_MAIL_SINGLE";
    /**
     * LOG_LEVEL-style tag and level come from the class annotation above.
     */
    private static final Log LOG = Log.getLog(MailServiceImpl.class);
    @NonNull
    private final DetachableWatcher<ServiceInteroop> mDetachableWatcher;
    private final DataManagerAccessProcessor mDataManagerAccessProcessor;
    private final FolderResolveProcessor mFolderResolveProcessor;
    /**
     * Account of the most recent intent; the error notifications for accessibility and permission
     * failures use it, so they carry the account of the last handled intent, not necessarily the
     * one of the failing event.
     */
    private String mAccount;
    @NonNull
    private CommonDataManager mDataManager;
    @NonNull
    private SimpleAccessor mAccessor;
    /**
     * True only between the end of onCreate and the start of onDestroy; access ignores events
     * outside that window.
     */
    private boolean mCreated;
    /**
     * Start id of the latest onStartCommand, passed to stopSelf so the service only stops if no
     * newer start has arrived since.
     */
    private int mLatestStartId;

    /**
     * Only the parts that need no Context are built here; the data manager, the accessor and the
     * processors' host are wired in onCreate.
     */
    public MailServiceImpl() {
        mDataManagerAccessProcessor = new DataManagerAccessProcessor();
        mFolderResolveProcessor = new FolderResolveProcessor();
        mDetachableWatcher = new QuasiHashSetDetachableWatcher<>();
    }

    /**
     * Moves a list of messages of one account into the folder with the given id; used for both
     * trash and archive.
     */
    static class MoveMailsEvent extends BaseServiceEvent {

        private static final long serialVersionUID = -8883068541021731300L;

        private final String mAccount;
        private final long mFolder;
        private final List<String> mMails;

        MoveMailsEvent(final MailServiceImpl target, @NonNull final String account, final long folder, @NonNull final List<String> mails) {
            super(target);
            mAccount = account;
            mFolder = folder;
            mMails = mails;
        }

        /**
         * Builds an editor over the message ids with no folder list, scoped to the event's account
         * via a custom profile, skips the per-folder access check and finally calls processId with
         * the target folder. Each cast re-types a builder step's result to Editor so the chain can
         * go on; this event is both the completion callback and, through the holder, the access
         * callback.
         */
        @Override
        public void access(final AccessCallBackHolder accessor) throws AccessibilityException {
            ((Editor) ((Editor) ((Editor) new EditorFactory.MailsEditorFactory(mMails, Collections.<MailBoxFolder>emptyList()).edit(getService().getDataManager())
                    .withCustomProfile(new MailboxProfile(mAccount, null)))
                    .setCallback(this)
                    .withAccessCallBack(accessor))
                    .withoutAllFoldersAccessCheck())
                    .processId(mFolder);
        }

        /**
         * Value equality over folder, account and mail list, so two move requests for the same
         * messages, folder and account compare equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MoveMailsEvent)) {
                return false;
            }

            final MoveMailsEvent other = (MoveMailsEvent) obj;
            if (mFolder != other.mFolder) {
                return false;
            }
            if (!Objects.equals(mAccount, other.mAccount)) {
                return false;
            }
            return mMails.equals(other.mMails);
        }

        @Override
        public int hashCode() {
            int result = mAccount != null ? mAccount.hashCode() : 0;
            // Folds the 64-bit folder id into an int by XOR of its high and low halves; for folder
            // 500009 the high half is 0, so the term is 500009 ^ 0 = 500009.
            result = 31 * result + (int) (mFolder ^ (mFolder >>> 32));
            result = 31 * result + Objects.hashCode(mMails);
            return result;
        }
    }

    /**
     * Runs for the mark-spam action; its access chain ends in deleteSelected on the editor built
     * for the given messages and account.
     */
    static class MarkSpamEvent extends BaseServiceEvent {

        private static final long serialVersionUID = -6677868099468523929L;

        private final String mAccount;
        private final List<String> mMails;

        MarkSpamEvent(final MailServiceImpl target, @NonNull final String account, @NonNull final List<String> mails) {
            super(target);
            mAccount = account;
            mMails = mails;
        }

        @Override
        public void access(final AccessCallBackHolder accessor) throws AccessibilityException {
            ((Editor) ((Editor) ((Editor) new EditorFactory.MailsEditorFactory(mMails, Collections.<MailBoxFolder>emptyList()).edit(getService().getDataManager())
                    .withCustomProfile(new MailboxProfile(mAccount, null)))
                    .withoutAllFoldersAccessCheck())
                    .withAccessCallBack(accessor))
                    .setCallback(this)
                    .deleteSelected();
        }
    }

    /**
     * Runs for the unsubscribe action; its access chain ends in selectAll on the editor built for
     * the given messages and account.
     */
    private static class MarkUnsubscribeEvent extends BaseServiceEvent {

        private final String mAccount;
        private final List<String> mMails;

        MarkUnsubscribeEvent(final MailServiceImpl target,
                             @NonNull final String account,
                             @NonNull final List<String> mails) {
            super(target);
            mAccount = account;
            mMails = mails;
        }

        @Override
        public void access(final AccessCallBackHolder accessor) throws AccessibilityException {
            ((Editor) ((Editor) ((Editor) new EditorFactory.MailsEditorFactory(mMails, Collections.<MailBoxFolder>emptyList()).edit(getService().getDataManager())
                            .withCustomProfile(new MailboxProfile(mAccount, null)))
                            .withoutAllFoldersAccessCheck())
                            .withAccessCallBack(accessor))
                            .setCallback(this)
                            .selectAll();
        }
    }

    /**
     * Applies one MarkOperation to the given messages; the service uses FLAG_SET for flagging and
     * UNREAD_UNSET for marking read.
     */
    static class MarkMailsEvent extends BaseServiceEvent {

        private static final long serialVersionUID = -4420548905855566467L;

        private final String mAccount;
        private final List<String> mMails;
        private final MarkOperation mMethod;

        MarkMailsEvent(final MailServiceImpl target,
                       @NonNull final String account, final MarkOperation method, @NonNull final List<String> mails) {
            super(target);
            mAccount = account;
            mMails = mails;
            mMethod = method;
        }

        @Override
        public void access(final AccessCallBackHolder accessor) throws AccessibilityException {
            ((Editor) ((Editor) ((Editor) new EditorFactory.MailsEditorFactory(mMails, Collections.<MailBoxFolder>emptyList()).edit(getService().getDataManager())
                            .withCustomProfile(new MailboxProfile(mAccount, null)))
                            .setCallback(this)
                            .withAccessCallBack(accessor))
                            .withoutAllFoldersAccessCheck())
                    .mark(mMethod);
        }
    }

    /**
     * Carries a typed or spoken reply text for one message of one account.
     */
    static class ReplyEvent extends BaseServiceEvent {

        private static final long serialVersionUID = -1973671174357659153L;

        private final String mAccount;
        private final String mMailId;
        private final String mReplyVoiceInput;

        ReplyEvent(final MailServiceImpl target, @NonNull final String account, @NonNull final String mailId,
              @NonNull final String replyVoiceInput) {
            super(target);
            mAccount = account;
            mMailId = mailId;
            mReplyVoiceInput = replyVoiceInput;
        }

        /**
         * Delegates the whole reply to the data manager's changeAccountName, passing this event as
         * the callback that later reports completion.
         */
        @Override
        public void access(final AccessCallBackHolder accessor) throws AccessibilityException {
            getService().getDataManager().changeAccountName(accessor, mAccount, mMailId, mReplyVoiceInput, this);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReplyEvent)) {
                return false;
            }

            final ReplyEvent that = (ReplyEvent) o;

            // Each field is compared null-safely, so two events with the same null field still
            // compare equal.
            if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null) {
                return false;
            }
            if (mMailId != null ? !mMailId.equals(that.mMailId) : that.mMailId != null) {
                return false;
            }
            return mReplyVoiceInput != null ? mReplyVoiceInput.equals(that.mReplyVoiceInput) : that.mReplyVoiceInput == null;

        }

        @Override
        public int hashCode() {
            // Same 31-based combination as equals' fields, with 0 standing for a null field,
            // keeping hashCode consistent with equals.
            int result = mAccount != null ? mAccount.hashCode() : 0;
            result = 31 * result + (mMailId != null ? mMailId.hashCode() : 0);
            result = 31 * result + (mReplyVoiceInput != null ? mReplyVoiceInput.hashCode() : 0);
            return result;
        }
    }

    /**
     * Common base of the service's events: it is its own data-manager callback and completion
     * listener, and forwards each access failure to the service it is attached to. getService can
     * return null, so every forward is guarded and simply dropped in that case.
     */
    public static abstract class BaseServiceEvent extends ServiceAccessEvent implements DataManager.Callback<DataManager.OnCompleteListener>, DataManager.OnCompleteListener {

        private static final long serialVersionUID = 3207271937949135504L;

        public BaseServiceEvent(final ServiceInteroop target) {
            super(target);
        }

        @Override
        public abstract void access(AccessCallBackHolder accessor) throws AccessibilityException;

        /**
         * Completion removes this event from the service's watcher, which may stop the whole
         * service if it was the last one.
         */
        @Override
        public void onCompleted() {
            if (getService() != null) {
                getService().remove(this);
            }
        }

        /**
         * Answers the data manager's call by passing this event as the OnCompleteListener, which
         * is what routes completion to onCompleted.
         */
        @Override
        public void handle(final DataManager.Call<DataManager.OnCompleteListener> call) {
            call.call(this);
        }

        @Override
        public void onCannotResolveFolder(final AccessCallBack accessCallBack, final long unresolvedFolderId) {
            if (getService() != null) {
                getService().onCannotResolveFolder(accessCallBack, unresolvedFolderId);
            }
        }

        @Override
        public void onDataManagerNotReady(final AccessCallBack accessCallBack, final DataManager dataManager) {
            if (getService() != null) {
                getService().onDataManagerNotReady(accessCallBack, dataManager);
            }
        }

        @Override
        public void onAccessibilityException(final AccessCallBack accessCallBack) {
            if (getService() != null) {
                getService().onAccessibilityException(accessCallBack);
            }
        }

        /**
         * An activity-not-resumed report is turned into the same accessibility error notification
         * as onAccessibilityException.
         */
        @Override
        public void onActivityNotResumed(final AccessCallBack accessCallBack) {
            if (getService() != null) {
                getService().onAccessibilityException(accessCallBack);
            }
        }

        @Override
        public void onPermissionDenied(final AccessCallBack callBack, final List<Permission> lostPermissions) {
            if (getService() != null) {
                getService().onPermissionDenied(callBack, lostPermissions);
            }
        }

        @Override
        public void onFolderAccessDenied(final AccessCallBack accessCallBack, final MailBoxFolder folder) {
            if (getService() != null) {
                getService().onFolderAccessDenied(accessCallBack, folder);
            }
        }

        @Override
        public void onAuthAccessDenied(final AccessCallBack accessCallBack, final MailboxProfile profile) {
            if (getService() != null) {
                getService().onAuthAccessDenied(accessCallBack, profile);
            }
        }
    }

    /**
     * Runs for every action before dispatch, so the mails extra is read here even for pay;
     * Arrays.asList on a missing array throws NullPointerException. A reply closes only the
     * smart-reply notification of the first id, while other actions clear notifications for all
     * listed ids of mAccount.
     */
    private void clearNotification(final Intent intent) {
        final List<String> singletonList = Arrays.asList(intent.getStringArrayExtra(EXTRA_MAILS));
        if (ACTION_REPLY_MAIL.equals(intent.getAction())) {
            NotificationHandler.from(getContext()).closeNotificationWithSmartReply(mAccount, singletonList.get(0));
        } else {
            NotificationHandler.from(getContext())
                    .clearNotification(new ClearNotificationParams.Builder(mAccount).setMessageIds(singletonList).build());
        }
    }

    /**
     * The service is its own Context, which the processors and notification helpers use.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @NonNull
    @Override
    public CommonDataManager getDataManager() {
        return mDataManager;
    }

    /**
     * Order matters: the account is stored first because clearNotification and the error handlers
     * read mAccount, and the notification is cleared before the action is dispatched. Every
     * extract helper reads the same NotificationMeta, so a missing meta yields the stub's values
     * throughout.
     */
    void handleIntent(@NonNull final Intent intent) {
        mAccount = extractAccount(intent);
        clearNotification(intent);
        final String action = intent.getAction();
        LOG.d("action = " + action);
        if (ACTION_MARK_READ_MAIL.equals(action)) {
            markReadMessage(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_MARK_READ_MAIL_SINGLE.equals(action)) {
            markReadMessageSingle(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_REMOVE_MAIL.equals(action)) {
            deleteMessage(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_MARK_FLAG_MAIL.equals(action)) {
            markFlagMessage(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_MARK_SPAM_MAIL.equals(action)) {
            markSpamMessage(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_ARCHIVE_MAIL.equals(action)) {
            archiveMessage(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_REPLY_MAIL.equals(action)) {
            handleReplyAction(intent, mAccount);
        } else if (ACTION_UNSUBSCRIBE.equals(action)) {
            markUnsubscribe(mAccount, hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent), extractMails(intent));
        } else if (ACTION_PAY.equals(action)) {
            handlePayAction(extractPaymentUrl(intent), extractPaymentSkin(intent), hasSmartChoices(intent), hasStageSmartReply(intent),
                    extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent));
        } else {
            throw new IllegalArgumentException("unknown action in intent " + action);
        }
    }

    /**
     * Moves the messages to the trash folder id, then logs the "Delete" push action; analytics is
     * sent right after handing the event to access, whether or not access accepted it.
     */
    @Override
    public void deleteMessage(final String account,
                              final String hasSmartReplies, final boolean hasStageSmartReplies,
                              final String pushType, final String category,
                              final boolean isDefault,
                              final List<String> mails) {
        moveInternal(account, MailBoxFolder.trashFolderId(), mails);
        MailAppDependencies.analytics(getContext()).pushAction("Delete", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    /**
     * Same as deleteMessage but targets the archive folder and logs "Archive".
     */
    @Override
    public void archiveMessage(final String account,
                               final String hasSmartReplies, final boolean hasStageSmartReplies,
                               final String pushType, final String category,
                               final boolean isDefault,
                               final List<String> mails) {
        // 500009 is the archive folder id
        moveInternal(account, 500009L, mails);
        MailAppDependencies.analytics(getContext()).pushAction("Archive", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    @Override
    public void markReadMessage(final String account, final String hasSmartReplies, final boolean hasStageSmartReplies,
                                final String pushType, final String category,
                                final boolean isDefault, final List<String> mails) {
        markReadMessageInternal(account, mails);
        MailAppDependencies.analytics(getContext()).pushAction("MarkRead", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    public void markReadMessageSingle(final String account, final String hasSmartReplies, final boolean hasStageSmartReplies,
                                      final String pushType, final String category,
                                      final boolean isDefault, final List<String> mails) {
        markReadMessageInternal(account, mails);
        MailAppDependencies.analytics(getContext()).pushAction("MarkRead", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    /**
     * Sets the flag on the messages through a MarkMailsEvent and logs "MarkFlag".
     */
    @Override
    public void markFlagMessage(final String account,
                                final String hasSmartReplies, final boolean hasStageSmartReplies,
                                final String pushType, final String category,
                                final boolean isDefault,
                                final List<String> mails) {
        access(new MarkMailsEvent(this, account, MarkOperation.FLAG_SET, mails));
        MailAppDependencies.analytics(getContext()).pushAction("MarkFlag", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    @Override
    public void markSpamMessage(final String account,
                                final String hasSmartReplies, final boolean hasStageSmartReplies,
                                final String pushType, final String category,
                                final boolean isDefault,
                                final List<String> mails) {
        access(new MarkSpamEvent(this, account, mails));
        MailAppDependencies.analytics(getContext()).pushAction("MarkSpam", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    @Override
    public void markUnsubscribe(final String account,
                                final String hasSmartReplies, final boolean hasStageSmartReplies,
                                final String pushType, final String category,
                                final boolean isDefault,
                                final List<String> mails) {
        access(new MarkUnsubscribeEvent(this, account, mails));
        MailAppDependencies.analytics(getContext()).pushAction("Unsubscribe", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    private void moveInternal(final String account, final long folderId, final List<String> mails) {
        access(new MoveMailsEvent(this, account, folderId, mails));
    }

    /**
     * Marking read is expressed as clearing the unread state, UNREAD_UNSET, not as setting a read
     * state.
     */
    private void markReadMessageInternal(final String account, final List<String> mails) {
        access(new MarkMailsEvent(this, account, MarkOperation.UNREAD_UNSET, mails));
    }

    /**
     * Used for replies that are not smart replies from a notification; the reply text is already
     * checked non-empty by handleReplyAction.
     */
    @Override
    public void replyMessage(@NonNull final String account, final String hasSmartReplies, final boolean hasStageSmartReplies,
                             final String pushType, final String category,
                             final boolean isDefault, @NonNull final String mailId,
                             @NonNull final String replyVoiceInput) {
        access(new ReplyEvent(this, account, mailId, replyVoiceInput));
        MailAppDependencies.analytics(getContext())
                .pushAction("Reply", hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault);
    }

    /**
     * Returns null, so clients can only start the service, never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCannotResolveFolder(final AccessCallBack accessCallBack, final long unresolvedFolderId) {
        mFolderResolveProcessor.onCannotResolveFolder(unresolvedFolderId);
    }

    /**
     * Takes the shared data manager from the application, gives both processors this service as
     * host and wraps a SimpleAccessor in SimpleAccessorWrapper. mCreated is set last, so access
     * starts accepting events only once all of this is in place.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mDataManager = ((MailApplication) getApplication()).getDataManager();
        mDataManagerAccessProcessor.setHost(this);
        mFolderResolveProcessor.setHost(this);
        mAccessor = new SimpleAccessorWrapper(new SimpleAccessor(this, mDataManager));
        mCreated = true;
    }

    /**
     * Logs and leaves the not-ready case to the access processor, which holds this service as host
     * since onCreate.
     */
    @Override
    public void onDataManagerNotReady(final AccessCallBack accessCallBack, final DataManager dataManager) {
        LOG.w("Data manager not ready");
        mDataManagerAccessProcessor.onDataManagerNotReady(accessCallBack, dataManager);
    }

    /**
     * mCreated is cleared first so that events arriving during teardown are ignored, then all
     * pending events are detached before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        mCreated = false;
        mDetachableWatcher.detachAll();
        super.onDestroy();
    }

    /**
     * Shows a generic error notification for the account of the last intent, with 0 as the folder
     * id.
     */
    @Override
    public void onAccessibilityException(final AccessCallBack accessCallBack) {
        LOG.d("onFolderAccessDenied");
        String title = getString(R.string.notification_error_title);
        String message = getString(R.string.accessibility_error);
        NotificationHandler.from(this).showErrorNotification(title, message, mAccount, 0L);
    }

    @Override
    public void onActivityNotResumed(final AccessCallBack accessCallBack) {
        onAccessibilityException(accessCallBack);
    }

    /**
     * Same notification shape as the accessibility case, with the permission-required message.
     */
    @Override
    public void onPermissionDenied(final AccessCallBack callBack, final List<Permission> lostPermissions) {
        LOG.d("onPermissionDenied");
        String title = getString(R.string.notification_error_title);
        String message = getString(R.string.permission_required);
        NotificationHandler.from(this).showErrorNotification(title, message, mAccount, 0L);
    }

    /**
     * Unlike the other handlers, the notification uses the denied folder's own account and id, so
     * it can point to that folder; it also logs a folder-password analytics event.
     */
    @Override
    public void onFolderAccessDenied(final AccessCallBack accessCallBack, final MailBoxFolder folder) {
        LOG.d("onFolderAccessDenied");
        String title = getString(R.string.notification_error_title);
        String message = getString(R.string.notification_error_need_open_folder);
        NotificationHandler.from(this).showErrorNotification(title, message, folder.getAccountName(), folder.getId().longValue());
        MailAppDependencies.analytics(getContext()).folderPassRequiredError();
    }

    /**
     * The account shown is the profile's login, or null when no profile was passed.
     */
    @Override
    public void onAuthAccessDenied(final AccessCallBack accessCallBack, final MailboxProfile profile) {
        LOG.d("onAuthAccessDenied");
        String title = getString(R.string.notification_error_title);
        String message = getString(R.string.notification_error_need_login);
        String accountName = profile != null ? profile.getLogin() : null;
        NotificationHandler.from(this).showErrorNotification(title, message, accountName, 0L);
        MailAppDependencies.analytics(getContext()).loginRequiredError();
    }

    /**
     * A null intent is possible when the system restarts the service; it is stopped at once.
     * START_NOT_STICKY means the system does not recreate the service after a kill unless new
     * intents are pending.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        mLatestStartId = startId;
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        handleIntent(intent);
        return START_NOT_STICKY;
    }

    /**
     * Events are accepted only while created, and only when the watcher's add returns this very
     * instance; for any other result the event is neither attached nor run. Attaching before
     * running gives the event its service, which its callbacks need. The event is passed twice
     * because it serves as both the access event and its own callback.
     */
    @Override
    public void access(@NonNull final AccessEvent<ServiceInteroop> accessEvent) {
        if (!mCreated) {
            return;
        }
        if (mDetachableWatcher.add(accessEvent) == accessEvent) {
            accessEvent.onAttach(this);
            mAccessor.accessWithCallback(accessEvent, accessEvent);
        }
    }

    /**
     * Drops the finished event and stops the service once nothing is pending, using the latest
     * start id so a start command that arrived meanwhile keeps it alive.
     */
    @Override
    public void remove(@NonNull final AccessEvent<ServiceInteroop> event) {
        mDetachableWatcher.remove(event);
        if (mDetachableWatcher.size() == 0) {
            stopSelf(mLatestStartId);
        }
    }

    /**
     * Throws IllegalArgumentException for a missing or empty account extra, so callers always get
     * a non-empty account.
     */
    @NonNull
    String extractAccount(@NonNull final Intent intent) {
        String account = intent.getStringExtra(EXTRA_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("Empty account in intent " + intent);
        }
        return account;
    }

    /**
     * Rejects a missing or zero-length array; the returned list is a fixed-size view over the
     * extra's array.
     */
    List<String> extractMails(@NonNull final Intent intent) {
        String[] mails = intent.getStringArrayExtra(EXTRA_MAILS);
        if (mails == null || mails.length == 0) {
            throw new IllegalArgumentException("Empty mails array in intent " + intent);
        }
        return Arrays.asList(mails);
    }

    /**
     * Pushes the enum constant's name, for example a PushType constant named X becomes the string
     * "X".
     */
    public static String extractPushType(@NonNull final Intent intent) {
        return resolveMeta(intent).getPushType().name();
    }

    public static String extractCategory(@NonNull final Intent intent) {
        return resolveMeta(intent).getCategoryType().name();
    }

    public static Boolean extractIsDefaultSmartReply(@NonNull final Intent intent) {
        return resolveMeta(intent).isDefaultSmartReply();
    }

    @Nullable
    public static String extractPaymentUrl(@NonNull final Intent intent) {
        return resolveMeta(intent).getPaymentUrl();
    }

    @Nullable
    public static String extractPaymentSkin(@NonNull final Intent intent) {
        return resolveMeta(intent).getPaymentSkin();
    }

    /**
     * The value is turned into a String with String.valueOf because the analytics calls take it as
     * a String.
     */
    public static String hasSmartChoices(@NonNull final Intent intent) {
        return String.valueOf(resolveMeta(intent).getHasSmartReplies());
    }

    /**
     * Tells whether a notification meta was attached; the other helpers fall back to the stub meta
     * instead of failing when it was not.
     */
    public static boolean hasMeta(@NonNull Intent intent) {
        return intent.hasExtra(EXTRA_NOTIFICATION_META);
    }

    public static boolean hasStageSmartReply(@NonNull final Intent intent) {
        return resolveMeta(intent).isStageSmartReply();
    }

    /**
     * Never returns null: an absent extra yields NotificationMeta.stub(), so every extract helper
     * works on intents without meta.
     */
    @NonNull
    private static NotificationMeta resolveMeta(@NonNull final Intent intent) {
        Serializable notificationMeta = intent.getSerializableExtra(EXTRA_NOTIFICATION_META);
        if (notificationMeta != null) {
            return (NotificationMeta) notificationMeta;
        }

        return NotificationMeta.stub();
    }

    /**
     * Reads the text typed into the notification's remote input; returns an empty string when
     * there are no remote-input results or no text under the reply key.
     */
    public static String getReplyInput(@NonNull final Intent actionIntent) {
        String input = "";
        Bundle result = RemoteInput.getResultsFromIntent(actionIntent);
        if (result != null) {
            CharSequence message = result.getCharSequence("extra_reply_msg");
            if (message != null) {
                input = message.toString();
            }
        }
        return input;
    }

    public static boolean isSmartReplyFromNotification(@NonNull final Intent actionIntent) {
        return actionIntent.getBooleanExtra(EXTRA_IS_SMART_REPLY_FROM_NOTIFICATION, false);
    }

    /**
     * Only one message can be answered; a list of two ids throws. With an empty reply text nothing
     * is sent: a smart reply from a notification opens the compose screen with the reply data
     * copied, and any other empty reply just returns. Non-empty text goes to the smart-reply event
     * or to replyMessage depending on the notification flag.
     */
    private void handleReplyAction(final Intent intent, final String account) {
        final List<String> mails = extractMails(intent);
        final String replyInput = getReplyInput(intent);

        if (mails.size() != 1) {
            throw new IllegalArgumentException("Can reply only 1 message, mails.size()=" + mails.size());
        }

        if (TextUtils.isEmpty(replyInput)) {
            if (isSmartReplyFromNotification(intent)) {
                final Intent writeIntent = WriteActivity
                        .createIntentForActionRes(getContext(), R.string.action_reply)
                        .addCategory(Intent.CATEGORY_DEFAULT);
                NotificationIntentFactory.copyDataForReply(intent, writeIntent);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // Service context, not from an activity.
                writeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(writeIntent);
            }
            return;
        }

        String mailId = mails.get(0);

        if (isSmartReplyFromNotification(intent)) {
            replyMessageWithMailService(account, mailId, replyInput, hasStageSmartReply(intent), extractIsDefaultSmartReply(intent));
        } else {
            replyMessage(account, hasSmartChoices(intent), hasStageSmartReply(intent), extractPushType(intent), extractCategory(intent), extractIsDefaultSmartReply(intent),
                    mailId, replyInput);
        }
    }

    /**
     * Sends the reply through a SmartReplyEvent, which gets the context and data manager directly,
     * and logs the smart-reply analytics instead of the generic push action.
     */
    private void replyMessageWithMailService(String account,
                                             String mailId,
                                             String replyInput,
                                             final boolean hasStageSmartReply,
                                             final boolean isDefaultSmartReply) {
        access(new SmartReplyEvent(this, getContext(), getDataManager(), account, mailId, replyInput));
        MailAppDependencies.analytics(getContext()).smartReplyPushAction(hasStageSmartReply, isDefaultSmartReply);
    }

    /**
     * The notification shade is closed before anything else, so it closes even when the URL turns
     * out to be empty and nothing opens. The URL is resolved through the located Navigator and its
     * result is observed on the main thread by an executor bound to the application context. A
     * null skin is sent to analytics as the string "null".
     */
    private void handlePayAction(@Nullable final String paymentUrl,
                                 @Nullable final String paymentSkin,
                                 final String hasSmartChoices, final boolean hasStageSmartReply,
                                 final String pushType,
                                 final String category,
                                 final boolean isDefaultSmartReply) {
        closeNotificationBar();

        if (TextUtils.isEmpty(paymentUrl)) {
            LOG.w("Payment url is null or empty!");
            return;
        }

        LOG.i("Opening payment url...");
        Locator.from(getApplicationContext())
                .locate(Navigator.class)
                .navigate(paymentUrl)
                .observe(Schedulers.mainThread(), new PendingActionObserver(new AppContextExecutor(getApplicationContext())));
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.pushAction("Pay", hasSmartChoices, hasStageSmartReply, pushType, category, isDefaultSmartReply);
        analytics.sendPushPayActionClickedAnalytics(paymentSkin == null ? "null" : paymentSkin);

    }

    /**
     * Android 12 and later restrict the close-system-dialogs broadcast for apps, so it is sent
     * only on older versions, where it collapses the notification shade.
     */
    @SuppressWarnings("deprecation")
    private void closeNotificationBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
