package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    /**
     * These are hash sets, so adding the same listener twice keeps a single entry.
     */
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();
    private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<>();
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final MailBoxFolderManager mailBoxFolderManager;
    private final DeleteAccountRepository deleteAccountRepository;
    private final ContactDataManager contactDataManager;

    /**
     * Shared completion handler for both smart-reply loaders. It turns the command result into a
     * SmartReplyInfo and hands it back together with the container it was requested for.
     */
    private static class SmartReplyLoadedListener implements OnCommandCompleted {
        private final DataManager.SmartReplyListener listener;
        private final ReplyContainer container;

        private SmartReplyLoadedListener(ReplyContainer container, DataManager.SmartReplyListener listener) {
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // Anything other than a Success result, whether a failure or an error, becomes an
            // empty reply list with a false flag. The listener therefore always gets a non-null
            // SmartReplyInfo and has no separate error callback.
            SmartReplyInfo result = command.getResult() instanceof ru.pelraro.mailbox.cmd.Result.Success
                    ? (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) command.getResult()).getValue()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyLoaded(container, result);
        }
    }

    @Override
    public void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId, final DataManager.Callback<DataManager.GetMailMessageHeaderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The auth check throws before any command is built. The login is read only once access
        // has been confirmed.
        getMailboxAccessChecker().withAuthAccess().check();
        String login = getMailboxContext().getProfile().getLogin();

        LoadMessageDbCmd cmd = new LoadMessageDbCmd(getApplicationContext(),
                new AccountAndIDParams<>(messageId, login));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(final Command command) {
                callback.handle(new DataManager.Call<DataManager.GetMailMessageHeaderListener>() {
                    @Override
                    public void call(DataManager.GetMailMessageHeaderListener getMailMessageHeaderListener) {
                        Object rawResult = command.getResult();
                        AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) rawResult;
                        // A null response, a failed response, null items and an empty item list
                        // all end in onError. On success only the first item is used, so a lookup
                        // that matches several rows still reports one header.
                        if (result == null || result.isFailed() || result.getItems() == null || result.getItems().isEmpty()) {
                            getMailMessageHeaderListener.onError();
                        } else {
                            getMailMessageHeaderListener.onSuccess((MailMessage) result.getItems().get(0));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clearProfileData(String authority) {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            // The sync request is flagged as both manual and expedited. Nothing is requested when
            // there is no current profile.
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            requestSync(account, authority, extras);
        }
    }

    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> attaches, final DataManager.Callback<DataManager.ImageAttachSizesListener> callback) {
        CalcImageAttachSizes cmd = new CalcImageAttachSizes(getApplicationContext(), getMailboxContext(), attaches);
        return executeCommandWithCallback(cmd,
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(final Command command) {
                        // The result is read only when the command was not cancelled. A cancelled
                        // calculation is still reported, as onError, so the caller always hears
                        // back exactly once.
                        if (!command.isCancelled()) {
                            final CalcImageAttachSizes.AttachScalesData result = (CalcImageAttachSizes.AttachScalesData) command.getResult();
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener imageAttachSizesListener) {
                                    imageAttachSizesListener.onImageSizesCalculated(result);
                                }
                            });
                        } else {
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener imageAttachSizesListener) {
                                    imageAttachSizesListener.onError();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void loadAttachMoney(int contentId, final DataManager.Callback<DataManager.SelectAttachMoneyListener> callback) {
        SelectAttachMoneyByMessageContent cmd = new SelectAttachMoneyByMessageContent(
                getApplicationContext(), contentId);
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(final Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final List money = ((AsyncDbHandler.CommonResponse)
                            command.getResult()).getItems();
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener selectAttachMoneyListener) {
                            selectAttachMoneyListener.onAttachMoneyLoaded(money);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener selectAttachMoneyListener) {
                            selectAttachMoneyListener.onError();
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public MailboxProfile getMailboxProfileByLogin(@NotNull String login) {
        // This is a linear scan that returns the first profile whose login matches exactly. It
        // returns null when no profile matches, and login must not be null.
        for (MailboxProfile profile : getAccounts()) {
            if (login.equals(profile.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public void loadUserData(DataManager.UserDataListener userDataListener) {
        userDataListeners.remove(userDataListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadSmartReplies(ReplyContainer container, String threadId, DataManager.SmartReplyListener listener) {
        LoadThreadSmartReplyCmd cmd = new LoadThreadSmartReplyCmd(
                getApplicationContext(), getMailboxContext(), container.getMessageId(), threadId);
        executeCommandWithCallback(cmd, new SmartReplyLoadedListener(container, listener));
    }

    @Override
    public void setContextActive(final MailboxContext mailboxContext, boolean isActive) {
        UserEditCommandFactory commandFactory = new UserEditCommandFactory(getApplicationContext(), mailboxContext);
        UserEditCommand command = commandFactory.createPrivacyAgreementCommand(isActive);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Only a CommandStatus.OK result records the agreement flag for the account. The
                // flag is stored as the string "true" in the account manager's user data.
                if (command.getResult() instanceof CommandStatus.OK) {
                    Account account = new Account(mailboxContext.getProfile().getLogin(),
                            "com.my.mail");
                    Authenticator.getAccountManagerWrapper(getApplicationContext())
                            .setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(true));
                }
            }
        });
    }

    @Override
    public boolean updateSmartSetting(String login, boolean enable, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadHelperEnabled(login, enable, listener, true, false);
    }

    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The auth check throws before the command is created. The returned wrapper keeps both the
        // future and the command, so the caller can observe or cancel the translation.
        getMailboxAccessChecker().withAuthAccess().check();

        TranslateLetterCommand command = new TranslateLetterCommand(getApplicationContext(), params, null);
        ObservableFuture<TranslateLetterCommand.Result> future = command.execute(requestArbiter);
        return new CommandFutureResult<>(future, command);
    }

    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, final DataManager.Callback<DataManager.UpdateThumbnailsListener> callback) {
        UpdateThumbnailsCommand command = new UpdateThumbnailsCommand(range);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // There is no error branch here. The listener always receives the command result
                // as a list of paths.
                final List<String> paths = (List<String>) command.getResult();
                callback.handle(new DataManager.Call<DataManager.UpdateThumbnailsListener>() {
                    @Override
                    public void call(DataManager.UpdateThumbnailsListener updateThumbnailsListener) {
                        updateThumbnailsListener.onThumbnailsUpdated(paths);
                    }
                });
            }
        });
    }

    @Override
    public void resetSettings() {
        AppSettingsSync instance = AppSettingsSync.getInstance(getApplicationContext());
        instance.reset();
        // The reset happens first, so the profile sync that follows starts from the reset
        // settings.
        instance.syncProfile(getMailboxContext().getProfile());
    }

    @Override
    public boolean isProfileLoggedIn(MailboxProfile profile) {
        // Both conditions are required. The account must be valid in the account manager and the
        // feature must be enabled for that login.
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplicationContext()))
                && isFeatureEnabledFor(profile.getLogin(), MailFeature.httpQuaternaryFeature);
    }

    @Override
    public void savePin(PinCode pinCode, final SavePinListener listener) {
        SavePinCommand command = new SavePinCommand((MailApplication) getApplicationContext(),
                getPinStorage(), pinCode);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // onCompleted is called whatever result SavePinCommand reports, so a failed save
                // is not reported separately.
                listener.onCompleted();
            }
        });
    }

    @Override
    public void setMetaThreadsOption(final boolean isChecked, final String login, final DataManager.MetaThreadsOptionChangeListener listener) {
        // The context is built from the profile for the given login, so the change applies to that
        // account even when it is not the current one.
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        final EnableMetaThreadsOnServerCommand cmd = new EnableMetaThreadsOnServerCommand(
                getApplicationContext(), mailboxContext, isChecked);
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The status comes from the captured cmd, which is the same object passed to this
                // callback. On success the offline sync for the login is requested before the
                // listener is told, using empty extras.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    requestOfflineSync(login, new Bundle());
                    listener.onMetaThreadsOptionChanged(isChecked);
                } else {
                    listener.onMetaThreadsOptionFailed();
                }
            }
        });
    }

    @Override
    public void refreshProfiles() {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplicationContext());
        List<MailboxProfile> mailboxes = getMailboxProfiles();
        for (MailboxProfile acc : mailboxes) {
            Account account = new Account(acc.getLogin(), "com.my.mail");
            // The agreement flag is reset to the string "false" for every profile.
            // setContextActive writes "true" back once the server accepts the agreement.
            amw.setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
        }
    }

    @Override
    public void addAccountsListListener(DataManager.AccountsListChangeListener listener) {
        accountsListChangeListeners.add(listener);
    }

    @Override
    public void checkPin(PinCode pinCode, final CheckPinListener listener) {
        final CheckPinCommand command = new CheckPinCommand(getPinStorage(), pinCode);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The status is read from the completed command itself and passed to the listener
                // as it is.
                final CheckPinStatus status = ((CheckPinCommand) command).getResult();
                listener.onPinChecked(status);
            }
        });
    }

    @Override
    public ContactDataManager getContactDataManager() {
        return contactDataManager;
    }

    @Override
    public void requestSmartReply(ReplyContainer container, DataManager.SmartReplyListener listener) {
        LoadSmartReplyCmd cmd = new LoadSmartReplyCmd(getApplicationContext(), getMailboxContext(), container.getMessageId());
        executeCommandWithCallback(cmd, new SmartReplyLoadedListener(container, listener));
    }

    @Override
    public void setPushFilterEnabled(final PushFilter filter, boolean state) {
        MarkGroupPushFilterDbCommand markGroupPushFilterDbCommand = new MarkGroupPushFilterDbCommand(getApplicationContext(), new MarkPushFilterDbCommand.Param(filter, state)
        );
        executeCommandWithCallback(markGroupPushFilterDbCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The id is appended with appendEncodedPath, so it goes into the URI unescaped and
                // has to be URI-safe already. Both this notification and the settings push run
                // whatever result the database command reports.
                final Uri uri = PushGroupFilterEntity.CONTENT_URI.buildUpon()
                        .appendPath("push_filter_group")
                        .appendEncodedPath(filter.getId().toString())
                        .build();
                postResourceChanged(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    @Override
    public void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean subscribe, final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The context comes from the given login, not the current profile. The command is wrapped
        // in UserEditCmd, and the auth-aware listener skips cancelled commands.
        MailboxContext mailboxContext = getMailboxContextForAccount(login);
        UserEditCommandFactory commandFactory = new UserEditCommandFactory(getApplicationContext(), mailboxContext);
        UserEditCommand command = commandFactory.createNewslettersCommand(subscribe);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener agreeReceiveNewslettersListener) {
                            agreeReceiveNewslettersListener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener agreeReceiveNewslettersListener) {
                            agreeReceiveNewslettersListener.onError();
                        }
                    });
                }
            }
        };

        // The inner listener runs only through OnAuthCommandCompletedWithListener, which drops
        // cancelled commands before success or error is decided.
        executeCommandWithCallback(new UserEditCmd(getApplicationContext(), mailboxContext, command),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(),
                        this, listener));
    }

    @Override
    public List<Filter> getFilters(String login) {
        FiltersCache filtersCache = getMailCache().getFiltersCache();
        // The filters cache is shared across accounts and is switched to this login before it is
        // read. Reading it without setting the account first would return whatever account was set
        // last.
        filtersCache.setAccountName(login);
        return filtersCache.getFilters();
    }

    @Override
    public void updateFolderCounter(String messageId, long remindTime) {
        // The snooze change goes through the sync action factory with the third argument false.
        // The command is fired without a completion callback.
        UpdateSnoozeParams params = new UpdateSnoozeParams(remindTime, messageId, false);
        SyncActionType snoozeType = SyncActionType.CHANGE_MAIL_SNOOZE;
        Command command = snoozeType.getAddActionsFactory().createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> getAliasesResult() {
        Command command = new LoadAliasesFromDbCmd(getApplicationContext());
        // The aliases are loaded through the request arbiter. The caller gets the future and the
        // command together, not a callback.
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult<>(future, command);
    }

    @Override
    public Cancelable changeAvatar(MailboxContext mailboxContext, String avatarPath,
                                   ProgressListener<ChangeAvatarCommand.ProgressData> progressListener,
                                   OnCommandCompleted onCommandCompleted) {
        CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(),
                ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));

        commandGroup.addCommand(new ChangeAvatarCommand(getApplicationContext(),
                new ChangeAvatarCommand.Params(avatarPath,
                        MailboxContextUtil.createAccountInfoForManager(mailboxContext, this),
                        MailboxContextUtil.toFolderState(mailboxContext)),
                progressListener));
        // RemoveTempFile is added after the upload command, so the file at avatarPath still exists
        // while ChangeAvatarCommand reads it.
        commandGroup.addCommand(new RemoveTempFile(avatarPath));

        return executeCommandWithCallback(commandGroup, onCommandCompleted);
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder,
                                  String mailId, long folderId, final DataManager.Callback<DataManager.SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        addFolderToCache(accessCallBackHolder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(mailId,
                getCurrentProfileLogin(), SelectMailContent.ContentType.HTML);
        Command command = new SelectMailContent(getApplicationContext(), params);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The callback is invoked only for an OK status. On any other status the listener
                // receives nothing.
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final MailMessageContent result =
                            (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    callback.handle(new DataManager.Call<DataManager.SelectMailContentListener>() {
                        @Override
                        public void call(DataManager.SelectMailContentListener selectMailContentListener) {
                            selectMailContentListener.onSelectContentReady(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void applyTransaction(MailItemTransactionCategory transactionCategory,
                                 String mailId, boolean isAddedByUser) {
        ChangeMailCategoryParams params = new ChangeMailCategoryParams(transactionCategory, isAddedByUser, mailId);
        SyncActionType changeMailCategory = SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY;

        Command command = changeMailCategory.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl params, DataManager.Callback<DataManager.SendMessageListener> listener) {
        // The single command is wrapped with toSerial so that it goes through the same serial
        // execution path as resendMessage.
        Command serialCommand = SerialCommand.toSerial(new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params));
        executeCommandWithCallback(serialCommand, createSendMessageCallback(listener));
    }

    @Override
    public void addAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        accountsChangeListeners.add(listener);
    }

    @Override
    public void setPaymentsStatus(@NonNull String id, @Nullable String threadId,
                                  @Nullable Long folderId, @NonNull MailPaymentsMeta.Status status,
                                  @NonNull MailPaymentsMeta.Type type, int sureValue) {
        String login = getCurrentProfileLogin();
        // With no current login the status update is skipped and nothing is reported.
        if (login != null) {
            paymentRepository.updateStatus(login, id, threadId, folderId, status, type, sureValue);
        }
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return deleteAccountRepository;
    }

    @Override
    protected void onProfileChanged(MailboxProfile profile) {
        super.onProfileChanged(profile);
        // Folders are reloaded for the new profile only after the parent has handled the change.
        // The holder is built with both values null, so no access callbacks are attached.
        loadFolders(new AccessCallBackHolder(null, null), getMailboxContext(), profile);
    }

    @Override
    public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder,
                                   MailMessageContent mailMessageContent, final DataManager.Callback<DataManager.RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the params read the mailbox context. On failure the method
        // throws, and neither command is created.
        getMailboxAccessChecker().withAuthAccess().check();
        AttachLinkLoadCommand.Params params = new AttachLinkLoadCommand.Params(
                mailMessageContent.getAttachLinkGroupId(),
                mailMessageContent.getFrom(),
                mailMessageContent.getId(),
                MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.toFolderState(getMailboxContext()));
        AttachLinkLoadCommand loadAttachLinkCommand = new AttachLinkLoadCommand(getApplicationContext(), params);
        Command linkCommand = new AttachLinkCmd(getApplicationContext(), getMailboxContext(), mailMessageContent, loadAttachLinkCommand);

        executeCommandWithCallback(linkCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object result = command.getResult();
                // The result is treated as attach links only when the completed command is the
                // AttachLinkCmd itself and the database status is OK. Any other outcome reaches
                // the callback as onError.
                if (command instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(result)) {
                    final List list = ((AsyncDbHandler.CommonResponse) result).getItems();
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener refreshAttachLinksListener) {
                            refreshAttachLinksListener.onAttachLinksRefreshed(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener refreshAttachLinksListener) {
                            refreshAttachLinksListener.onError();
                        }
                    });

                }
            }
        });

    }

    @Override
    public void clearAccountData(String messageId) {
        // This issues the same snooze sync action as updateFolderCounter, but with a remind time
        // of 0 and the third argument true. Nothing waits for the result.
        UpdateSnoozeParams params = new UpdateSnoozeParams(0L, messageId, true);
        SyncActionType snoozeType = SyncActionType.CHANGE_MAIL_SNOOZE;
        Command command = snoozeType.getAddActionsFactory().createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    @Override
    public void resendMessage(long originalMessageId, SendMessagePersistParamsImpl params,
                              DataManager.Callback<DataManager.SendMessageListener> callback) {
        CommandGroup commandGroup = new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params);
        // The delete of the original message's stored params is put at the front of the group,
        // ahead of the commands the group already holds. The old entry is therefore removed before
        // the new params are prepared and inserted.
        commandGroup.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplicationContext(), originalMessageId));
        Command serialCommand = SerialCommand.toSerial(commandGroup);
        executeCommandWithCallback(serialCommand, createSendMessageCallback(callback));
    }

    @Override
    public MailBoxFolderManager getMailBoxFolderManager() {
        return mailBoxFolderManager;
    }

    /**
     * This is a completion handler for commands that need auth. It passes results to a listener,
     * except for commands that were cancelled.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked{

        public OnAuthCommandCompletedWithListener(
                AccessCallBackHolder accessCallBackHolder,
                MailboxProfile mailboxProfile,
                DataManager dataManager,
                OnCommandCompleted listener) {
            super(accessCallBackHolder, mailboxProfile, dataManager, listener);
        }

        @Override
        protected boolean shouldNotifyListener(Command command) {
            // A cancelled command never reaches the wrapped listener. Every other outcome is
            // handed on for the parent class to handle.
            return !command.isCancelled();
        }
    }
}
