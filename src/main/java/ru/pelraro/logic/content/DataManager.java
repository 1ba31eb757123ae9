/*
 * Declares the contract through which the rest of the app reaches mail, account, attachment,
 * filter, payment, ads and sync logic, on top of the context and active-profile contracts it
 * extends. Results come back in a few shapes: void methods that report through a nested listener
 * wrapped in a Callback, Cancelable handles for long-running work, ObservableFuture or
 * CommandFutureResult values to observe, and use-case objects for list loading. Many operations
 * take an AccessCallBackHolder and declare DataManagerNotReadyException and AuthAccessException,
 * so callers must handle a not-ready manager and an authorization failure as checked cases at the
 * call site. The nested interfaces at the end define the listener methods each operation reports
 * through, mostly one success method and one error method.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

/**
 * The main facade of the logic package. Provides the other parts of the application with the main interface to
 * interact with the logic.
 */
public interface DataManager extends MailboxContextProvider, ActiveProfileManager {

    boolean isMailboxAvailable(String account);

    boolean isSyncInProgress();

    boolean isBackgroundSyncEnabled();

    /**
     * The states travel as one list in a single call, and the result is a raw CommandFutureResult,
     * so callers observe completion without a typed payload. Both checked exceptions are thrown by
     * the call itself, before any future exists to observe.
     */
    CommandFutureResult setMetaThreadsEnabled(List<MetaThreadEnableState> states) throws DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    /**
     * Counterpart of unregisterContentObserver; ContentObserver is a separate type from the
     * ResourceObserver taken by registerObserver, so each kind has its own register and unregister
     * pair.
     */
    void registerContentObserver(ContentObserver contentObserver);

    /**
     * All three lists are non-null, so a caller that only adds flags passes an empty flagsToRemove
     * rather than null; the flag changes apply to every id in messageIds under the one login.
     */
    CommandFutureResult<?> updateMessagesFlags(@NotNull final String login, @NonNull final List<Long> messageIds, @NonNull final List<String> flagsToAdd,
            @NonNull List<String> flagsToRemove);

    /**
     * Listener-based variant; the overload taking only the ad list returns a CommandFutureResult
     * of MyTargetSection lists instead of reporting through a Callback.
     */
    void loadMyTargetAds(List<AppwallAdWrapper> ads, Callback<MyTargetAdsManager.LoadAdsListener> loadAdsListener);

    boolean isAccountRegistered(String login);

    boolean isProfileActive(String login);

    boolean isSmartReplyEnabled(String login);

    FoldersRepository getFoldersRepository();

    void removeBanner(AdvertisingBanner banner, Callback<OnCompleteListener> callback);

    void registerObserver(ResourceObserver resourceObserver);

    /**
     * The isSpam flag selects which status is applied to the single message identified by
     * messageId in the given login's mailbox.
     */
    void updateMessageStatus(long messageId, String login, boolean isSpam);

    /**
     * Keyed by aliasId rather than by login, and reports through
     * HelpersRepository.UpdateOperationListener instead of the Callback wrapper used elsewhere.
     */
    void setAccountEnabled(String aliasId, boolean newState, HelpersRepository.UpdateOperationListener callback);

    /**
     * The checked exceptions are raised synchronously by the call, which is separate from failures
     * reported later through AccountActionListener.onAccountActionError.
     */
    void addAccountWithCredentials(AccessCallBackHolder accessCallBackHolder, String mEmail, String mPass, String type, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Overload that delivers a FilterAccessor through LoadFiltersListener and declares no checked
     * exceptions; the overload taking a holder and login only signals completion.
     */
    void loadFilters(Callback<LoadFiltersListener> callback);

    void deleteFile(File tempFile);

    /**
     * One of several accessors returning ObservableFuture of CommandStatus with a wildcard
     * payload, so observers can track progress or completion but must cast to read any result.
     */
    ObservableFuture<CommandStatus<?>> getDownloadStatus();

    /**
     * Shares AccountActionListener with addAccountWithCredentials, verifyAccountCredentials and
     * deleteAccountData, so a listener implementation can serve all four account actions.
     */
    void registerNewAccount(AccessCallBackHolder accessCallBackHolder, String mEmail, String mPassword, String type, Callback<AccountActionListener> listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void clearAll();

    /**
     * The limit bounds how many thumbnails are requested from the given source; results arrive as
     * an ArrayList of ThumbnailViewModel through LoadThumbnailsListener.
     */
    void loadThumbnails(int limit, ThumbnailSource thumbnailSource, Callback<LoadThumbnailsListener> callback);

    /**
     * The account may be null while the returned mode is annotated non-null, so callers get a
     * ParentalMode to query even without an account.
     */
    @NonNull
    ParentalMode getParentalMode(@Nullable String account);

    void unregisterContentObserver(ContentObserver contentObserver);

    /**
     * Unlike the raw futures elsewhere, this result is typed, so observers read
     * MailCategoryFeedbackCommand.Result directly.
     */
    CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Besides the readiness and auth checks, this can fail with FolderAccessException; both
     * outcomes of UpdateFilterListener carry the ids and body, so a failure handler still knows
     * which filters were involved.
     */
    void updateFilter(String account, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, String filterId, Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    /**
     * Returns a use case object instead of a value, so counter calculation runs when the caller
     * drives the use case, not at this call.
     */
    CalculateCounterUseCase getCounterUseCase(AccessCallBackHolder accessCallBackHolder);

    CommandFutureResult<?> syncLocalChanges();

    void refreshMoneyAttaches(String login, String value);

    MailEntityRepositoryFactory getMailEntityRepositoryFactory();

    void addContextListener(ContextChangedListener listener);

    /**
     * Returns a Cancelable so the caller can stop the download; progress goes to the
     * ProgressListener typed on AttachesDownloadCmd.ProgressHolder, while the final per-attach
     * results arrive as a map through LoadAttachListener. PermissionException joins the readiness
     * and auth exceptions as a checked failure.
     */
    Cancelable downloadAttaches(Collection<AttachInformation> attaches, String accountName, String downloadDirectory, Uri recoveredAttachTempDir,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            PermissionAccess.PermissionException;

    /**
     * Looks up stored send parameters by a numeric message id; on success the listener receives a
     * non-null SendMessagePersistParamsImpl.
     */
    void getSendMessagePersistParams(long messageId, Callback<GetSendMessagePersistParamListener> callback);

    /**
     * The callback is nullable, so a caller that needs no completion notice may pass null.
     */
    void loadUserSettings(@Nullable Callback<OnCompleteListener> callback);

    /**
     * Success hands the new number to ConfirmNewPhoneListener.onSuccess; failures come as a
     * RequestError rather than a message string.
     */
    void changePhoneNumber(AccessCallBackHolder accessCallBackHolder, String login, String password, String phoneNumber, Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadAliases(Callback<LoadAliasesListener> callback);

    /**
     * Exposes a future whose payload is a list of send parameters, so observers receive all
     * entries in one result.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getSendMessageParamsFuture();

    boolean isProfileLoggedIn(MailboxProfile profile);

    /**
     * The image is read from the source Uri and written under fullPath; on success the listener
     * gets a Uri for the saved file.
     */
    void saveWebViewImage(String accountName, String id, Uri from, String fullPath, Callback<SaveWebViewImageListener> listener);

    AccountManagerPinStorage getPinStorage();

    /**
     * SaveAttachToCloudListener has three outcomes: the new ids with their parent directory uid, a
     * separate finished signal, and an error, so success and completion are reported through
     * different methods.
     */
    void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder, Callback<SaveAttachToCloudListener> callback, Collection<Attach> attaches, String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    UndoController getUndoController();

    /**
     * Declares only AuthAccessException, not the readiness exception the other checked methods
     * carry.
     */
    void refreshSession() throws AuthAccess.AuthAccessException;

    void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String mEmail, String mPassword, String mVerificationCode, Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The new password is nullable while resetToken is a primitive long, so a token is always
     * supplied but a password may be absent; the result is a plain success or error.
     */
    void changeAccountPassword(@NonNull String account, long resetToken, @Nullable String newPassword, @NonNull OnCompleteStatusListener callback);

    void refreshDefaultsAsync(Callback<OnCompleteListener> callback);

    ObservableFuture<CommandStatus<?>> processPaymentPush(UpdatePaymentMetaPushMessage pushMessage);

    boolean isContextActive(MailboxContext context);

    /**
     * Entries arrive as a Set, so duplicates by equals are collapsed before the sync starts.
     */
    ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> entries);

    /**
     * Folder keyed by a String id, so the use case is typed LoadItemsUseCase<String>; compare the
     * Long-keyed meta folder and MailboxSearch-keyed variants.
     */
    LoadItemsUseCase<String> createLoadItemsUseCase(UseCaseAccessor accessor, String folderId, boolean refresh);

    void registerProfileObserver(MailboxProfileResourceObserver observer);

    boolean isAccountNotified(String accountName);

    /**
     * Same parameter list as requestAccountSync, both taking an Android Account, a token and a
     * Bundle of extras.
     */
    void requestSync(Account account, String token, Bundle bundle);

    /**
     * Takes a raw Command and returns a Cancelable; outcome goes to ShareAppListener as a bare
     * success or error.
     */
    Cancelable executeShareCommand(AccessCallBackHolder accessCallBackHolder, Command command, Callback<ShareAppListener> listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    String getCurrentAccountName();

    /**
     * The content types are varargs, so callers may list several or none; with none the method
     * receives an empty array. Three checked exceptions include FolderAccessException.
     */
    void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    boolean wasNewsletterCheckboxShown();

    NetworkManager getNetworkManager();

    /**
     * The listener is nullable and both of its methods echo the long sum, so a listener can tell
     * which payment a result belongs to; the Cancelable allows stopping the request.
     */
    Cancelable payWithGooglePay(@NonNull String login, @NonNull String orderId, @NonNull String content, @NonNull String paymentMethod,
                                  @NonNull String currency, @NonNull String country, @NonNull String method, @NonNull String description,
                                  long sum, @Nullable GooglePayListener googleListener);

    void updateProfile(MailboxProfile profile);

    /**
     * This overload names the account and signals only completion, and unlike the callback-only
     * overload it declares the readiness and auth exceptions.
     */
    void loadFilters(AccessCallBackHolder accessCallBackHolder, String login, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Uris arrive as strings and are resolved through the given ContentResolver;
     * AdaptAttachmentsCallback receives the resulting MailAttacheEntry list without a separate
     * error path.
     */
    void adaptAttachments(ContentResolver resolver, List<String> uris, AdaptAttachmentsCallback callback);

    MailboxProfile findProfileByLogin(@NotNull String login);

    /**
     * Copies toward a destination Uri from a local file, reporting a plain success or error
     * through OnCompleteStatusListener.
     */
    void moveAttachmentToUri(Uri srcUri, File attachFile, AttachInformation attach, Callback<OnCompleteStatusListener> listener);

    MetaThreadManager getMetaThreadManager();

    void updateNotifications(String login, boolean isEnable, Callback<OnCompleteListener> callback);

    void saveAttachmentToDownloads(File sharedFile, AttachInformation attach, Callback<OnCompleteStatusListener> listener);

    /**
     * Returns a raw CommandFutureResult, so the command's payload type is not visible to callers.
     */
    CommandFutureResult executeDefaultCommand() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * One isRead flag applies to the whole list, so messages with different read states need
     * separate calls.
     */
    CommandFutureResult<?> insertMails(List<MailMessage> mMessages, boolean isRead);

    /**
     * May return null, so callers must check before using the date.
     */
    @Nullable
    Date getLastSyncDate();

    void getAdsParameters(GetAdsParametersListener listener);

    /**
     * Filter ids are varargs, so one call can delete several filters; with no ids the array is
     * empty.
     */
    void deleteFilter(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> callback, String login, String... ids)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Keyed by the Long meta folder id; the three flags tune refresh, per-day throttling and
     * whether this loads an additional page.
     */
    LoadItemsUseCase<Long> loadFolderItemsUseCase(UseCaseAccessor accessor, Long metaFolderId, boolean refresh, boolean enableDailyThrottling, boolean isLoadMore);

    void logoutAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener logoutAccountListener);

    void addSuccessObserver(SuccessObserver<Object> successObserver);

    void saveRecentSearch(RecentMailboxSearch search);

    ObservableFuture<CommandStatus<?>> sendOrderPush(OrderPush orderPush);

    void addFolderNotExistsListener(OnFolderNotExistsListener listener);

    /**
     * Takes two listeners: LogoutLastAccountListener reports each logout with whether it was the
     * last account, and LogoutAccountAsyncListener reports the overall completion.
     */
    void logoutAllAccounts(LogoutLastAccountListener logoutAccountListener, LogoutAccountAsyncListener logoutAllListener);

    /**
     * Returns the thread directly and, unlike most holder-taking methods, declares no checked
     * exceptions.
     */
    MailThread getMailThread(final AccessCallBackHolder accessCallBackHolder, String threadId);

    boolean hasActiveProfiles();

    /**
     * Logs out a list of contexts at once and signals only completion, with no per-account or
     * error callback.
     */
    void logoutAccounts(@NotNull List<MailboxContext> mailboxContexts, OnCompleteListener onCompleteListener);

    /**
     * Can fail with FolderAccessException as well; ChangeFolderListener separates a missing
     * folder, which carries the folder name, from a general error message.
     */
    void changeFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, Callback<ChangeFolderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    ObservableFuture<CommandStatus<?>> getSyncFuture();

    ObservableFuture<CommandStatus<?>> getPendingSync();

    void setAccountVisible(String login, boolean isEnabled);

    void savePongUrl(String accountName, SavePongUrlListener listener);

    /**
     * Both listener outcomes echo the account name and the requested OAuth flag, so one listener
     * can track several changes.
     */
    void changeAuthType(String login, boolean isOAuth, AccountAuthTypeChangeListener listener);

    ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> list);

    /**
     * Search-keyed use case; withMetaThreads and enableDailyThrottling are fixed at creation, like
     * the folder variants.
     */
    LoadItemsUseCase<MailboxSearch> loadMailboxSearch(UseCaseAccessor accessor, MailboxSearch search, boolean withMetaThreads, boolean enableDailyThrottling);

    ObservableFuture<CommandStatus<?>> getBackgroundStatus();

    void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String login, Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void requestLoginSync(String login);

    /**
     * Returns a Cancelable; on success the listener receives CalcImageAttachSizes.AttachScalesData
     * for the given entries.
     */
    Cancelable calcImageAttachSizes(List<MailAttacheEntry> mailAttacheEntries, Callback<ImageAttachSizesListener> callback);

    /**
     * The limit bounds how many AttachMoney records are selected.
     */
    void loadAttachMoney(int limit, Callback<SelectAttachMoneyListener> callback);

    MailboxProfile getProfile(@NotNull String login);

    void updateUserData(UserDataListener listener);

    <P> boolean isFeatureEnabled(MailFeature<P> feature, P... values);

    void loadSmartReplies(ReplyContainer replyContainer, String login, SmartReplyListener callback);

    void requirePermissions(Permission... permissions) throws PermissionAccess.PermissionException;

    /**
     * Declares one broader AccessibilityException instead of the separate readiness and auth
     * exceptions; ids are varargs longs.
     */
    void deleteMessages(AccessCallBackHolder accessCallBackHolder, long... ids) throws AccessibilityException;

    /**
     * Returns the count directly as an int, so it completes before returning rather than through a
     * callback.
     */
    int getUnreadCount(AccessCallBackHolder accessCallBackHolder, long folderId) throws DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    /**
     * Nullable, unlike getCurrentAccountName, which carries no annotation; callers must handle the
     * case of no current profile.
     */
    @Nullable
    String getCurrentProfileLogin();

    /**
     * Setter paired with isContextActive, keyed by the MailboxContext object rather than by login.
     */
    void setContextActive(MailboxContext mailboxContext, boolean isEnabled);

    ObservableFuture<CommandStatus<?>> refreshUserData();

    /**
     * Returns a boolean in addition to reporting through the update listener, so callers get an
     * immediate answer and a later outcome.
     */
    boolean updateSmartSetting(String aliasId, boolean newState, HelpersRepository.UpdateOperationListener callback);

    /**
     * Typed result, so observers read TranslateLetterCommand.Result without casting.
     */
    CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    List<MailboxProfile> getMailboxProfiles();

    /**
     * The same as getMailboxProfiles.
     */
    default List<MailboxProfile> getAllProfiles() {
        // Because this is a default delegating to getMailboxProfiles, both return the same list
        // unless an implementer overrides it.
        return getMailboxProfiles();
    }

    /**
     * The listener receives the list positions that changed, as boxed Integers, rather than the
     * thumbnails themselves.
     */
    void loadThumbnailsRange(ThumbnailsRange range, Callback<UpdateThumbnailsListener> callback);

    void markLoggedIn();

    /**
     * The cache directory is passed as a String path alongside the numeric representation id.
     */
    LoadRepresentationUseCase loadRepresentation(UseCaseAccessor accessor, long representationId, String cacheDir);

    /**
     * Takes an Intent and returns a status future, as does runIntentCommandAsync; runBundleCommand
     * does the same for a Bundle.
     */
    ObservableFuture<CommandStatus<?>> runIntentCommand(Intent intent);

    boolean isProfileSynced(MailboxProfile profile);

    void savePin(PinCode pinCode, SavePinListener listener);

    /**
     * The listener reports the resulting flag on success and a bare failure otherwise.
     */
    @Deprecated
    void setMetaThreadsOption(boolean isEnabled, String login, MetaThreadsOptionChangeListener listener);

    void resetSettings();

    void addAccountsListListener(AccountsListChangeListener listener);

    <P> boolean isFeatureEnabledFor(String account, MailFeature<P> feature, P... values);

    void unregisterProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * Pin checking and saving report through dedicated listener types from the pin package rather
     * than the Callback wrapper.
     */
    void checkPin(PinCode pinCode, CheckPinListener listener);

    ContactDataManager getContactDataManager();

    void requestSmartReply(ReplyContainer position, SmartReplyListener listener);

    void setPushFilterEnabled(PushFilter mPushFilter, boolean isEnabled);

    /**
     * Together with getAccountCommandStatus and getAccountFuture, these are the per-login entry
     * points for cancelling or observing an account's pending work.
     */
    void cancelAccountRequests(String login);

    ObservableFuture<CommandStatus<?>> getAccountCommandStatus(String login);

    /**
     * The agreement flag is passed with the email; AgreeReceiveNewslettersListener reports a bare
     * success or error.
     */
    void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String myEmail, boolean isAgreed, Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    ObservableFuture<CommandStatus<?>> getSyncStatus();

    void removeContextListener(ContextChangedListener listener);

    /**
     * Returns the filters for a login directly; loadFiltersForAccount delivers them through
     * GetFiltersListener with an error path.
     */
    List<Filter> getFilters(String login);

    /**
     * Counter update keyed by a String folder id with a long total, while several other folder
     * methods use numeric ids.
     */
    void updateFolderCounter(String folderId, long totalCount);

    CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> getAliasesResult();

    /**
     * A Set, so each login appears at most once.
     */
    Set<String> getProfileLogins();

    void loadAddresses(String email, Callback<LoadAddressesListener> callback);

    /**
     * Progress is typed as ChangeAvatarCommand.ProgressData and completion goes to
     * OnCommandCompleted; the Cancelable lets the caller stop the upload.
     */
    Cancelable changeAvatar(MailboxContext mailboxContext, String avatarPath, ProgressListener<ChangeAvatarCommand.ProgressData> onProgressUpdateListener,
            final OnCommandCompleted listener);

    void selectMailContent(AccessCallBackHolder accessCallBackHolder, final String login, long itemId, final Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException;

    void applyTransaction(MailItemTransactionCategory category, String folderId, boolean isUnread);

    /**
     * resendMessage takes the same parameters plus a sendTime, and both report through
     * SendMessageListener, which hands the parameters back on success.
     */
    void sendMessage(SendMessagePersistParamsImpl persistParams, Callback<SendMessageListener> callback);

    void addAccountsChangeListener(AccountsChangeListener listener);

    /**
     * transactionId and the boxed messageId may be null, while status and type are required;
     * source is a plain int.
     */
    void setPaymentsStatus(@NonNull String login, @Nullable String transactionId, @Nullable Long messageId, @NonNull MailPaymentsMeta.Status status,
            @NonNull MailPaymentsMeta.Type type, int source);

    DeleteAccountRepository getDeleteAccountRepository();

    /**
     * On success the listener receives the refreshed AttachLink list for the given message
     * content.
     */
    void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent mailMessageContent, Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void clearMailboxCache(String mailbox);

    void resendMessage(long sendTime, SendMessagePersistParamsImpl persistParams, Callback<SendMessageListener> callback);

    MailBoxFolderManager getMailBoxFolderManager();

    Application getApplicationContext();

    void setPushFilterState(PushFilter pushFilter, boolean isEnabled);

    void handleProfileChange(MailboxProfile profile, boolean isEnabled);

    FoldersManager getFoldersManager();

    void refreshAllProfiles();

    /**
     * All parameters are non-null; the listener receives the updated body as a String, with no
     * separate error callback.
     */
    void appendScriptsToMailBody(@NonNull MailPalette mailPalette, @NonNull String mailBody, @NonNull Callback<AppendScriptsToMailBodyListener> listener);

    PersonalDataProcessingManager getPersonalDataProcessingManager();

    ObservableFuture<CommandStatus<?>> runBundleCommand(Bundle bundle);

    void requestAccountSync(Account account, String token, Bundle bundle);

    boolean isInitialized();

    void changeAccountName(AccessCallBackHolder accessCallBackHolder, String account, String firstName, String lastName, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean updateHelperSetting(String aliasId, boolean newState, HelpersRepository.UpdateOperationListener callback);

    ThreadManager getThreadManager();

    void loadServerAds(AdvertisingContentInfo contentInfo, LoadServerAdsListener loadAdsListener);

    void clearProfileData(final String profileLogin);

    AdsManager getAdsManager();

    void setNewsletterAccepted(boolean testMode);

    /**
     * Verifies the credentials for a login through the same AccountActionListener the add,
     * register and delete flows use.
     */
    void verifyAccountCredentials(AccessCallBackHolder accessCallBackHolder, String login, String password, Callback<AccountActionListener> listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void setPushEnabled(String account, boolean isEnabled);

    /**
     * Takes a non-null login; isAccountBlocked below takes an unannotated String.
     */
    boolean isAccountLocked(@NonNull String login);

    ObservableFuture<CommandStatus<?>> getSearchStatus();

    @Deprecated
    void updateHelperOption(String aliasId, boolean newState, HelpersRepository.UpdateOperationListener callback);

    void setLastSyncDate(Date date);

    void loadThreadRepresentations(String login, String folderId, Callback<LoadThreadRepresentationsListener> callback);

    /**
     * Looks up a message by a String id, whereas most other message operations use long ids.
     */
    MailMessage findMessage(String login, String messageId);

    /**
     * Void with no listener, so the caller gets no result or error notice from this call.
     */
    void saveBitmap(@NonNull Bitmap bitmap, @NonNull Uri toPath, @NonNull String saveTitle);

    void deleteAccountData(AccessCallBackHolder accessCallBackHolder, String login, Callback<AccountActionListener> listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    CommandFutureResult<VkCountersInfo> getVkCounters();

    void refreshMailboxProfile(MailboxContext context, final Callback<OnCompleteListener> listener);

    void updateAttachMoney(AttachMoney mAttachMoney, String accountName);

    CommandFutureResult<?> countPendingSyncActions(@NotNull String login);

    boolean isCurrentAccount(String login);

    /**
     * Folder ids come as two lists split by conversation versus flat mode, and notifyObservers
     * decides whether observers hear of the removal.
     */
    void removeSpamMessages(List<String> conversationModeFolderIds, List<String> flatModeFolderIds, boolean notifyObservers);

    String getAuthToken(String login);

    void cancelAttachMoney(String login, OnCommandCompleted callback);

    /**
     * Nullable, so callers must handle a context with no cloud info.
     */
    @Nullable
    UserMailCloudInfo getUserMailCloudInfo(MailboxContext mailboxContext);

    /**
     * CreateFilterListener separates rejection, failure and a general error, each with its own
     * message, from success, which carries the new ids.
     */
    void createFilter(String account, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    void clearCaches();

    boolean isAccountBlocked(String from);

    FolderRules getFolderRules();

    /**
     * Throws when the context cannot be obtained; getContextResult returns the same outcome as a
     * Result holding either the context or AccessError.AuthAccessDenied.
     */
    MailboxContext getContextForAccount(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    Result<MailboxContext, AccessError.AuthAccessDenied> getContextResult(@NonNull String login);

    void syncFolder(long folderId);

    void setFolderId(long folderId);

    /**
     * Returns the folders directly but still declares the readiness and auth exceptions.
     */
    List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void markFolderRead(MailBoxFolder folder, Callback<OnCompleteListener> callback);

    boolean canUseFolder(long folderId);

    void resetData();

    void moveFolderToTrash(MailBoxFolder folder, Callback<OnCompleteListener> callback);

    void fetchBonuses();

    void terminateSession(String login, Callback<TerminateSessionListener> callback);

    /**
     * A LinkedHashMap keeps the addresses in insertion order, each paired with a Boolean.
     */
    void resolveTaxiPlateInfo(LinkedHashMap<String, Boolean> addressFromBody, String curFolderId, MetaTaxi metaTaxi, TaxiAddressesListener taxiAddressesListener);

    /**
     * Takes parallel lists of urls and sender names; the listener receives an array, then a
     * separate finished signal.
     */
    void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> urls, List<String> senderNames, Callback<SenderNamesLoadListener> listener);

    ObservableFuture<?> getAccountFuture(String login);

    <T> void lockSyncUntil(LockSyncUntil<T> lock);

    void loadAdsConfiguration(LoadAdsConfigurationListener listener);

    void moveAttachment(File from, File to, Callback<MoveAttachListener> callback);

    ObservableFuture<CommandStatus<?>> runIntentCommandAsync(Intent intent);

    void setCallerIdentification(@NonNull CallerIdentification callerIdentification);

    /**
     * canLoadFromDb lets the request answer from the local database; the listener gets message and
     * unread counts, plus its own finished method.
     */
    void countMessages(AccessCallBackHolder accessCallBackHolder, List<String> addresses, List<String> uidls, boolean canLoadFromDb,
            Callback<MessagesCountLoadListener> callback);

    void loadSystemProperties(Callback<GetSystemPropertiesListener> callback);

    void loadUserData(UserDataListener listener);

    <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command);

    /**
     * Nullable listener; both listener outcomes echo the long amount so the caller can match the
     * result.
     */
    Cancelable checkPayment(@NonNull String accountName, @NonNull String invoice, @NonNull String currencyCode, long amountValue, @Nullable FeeRequestListener listener);

    int getSyncCounter(final String login);

    /**
     * Accepts and may return null, so callers must check the result.
     */
    @Nullable
    String getAccountHash(@Nullable String login);

    /**
     * Queues the Runnable on the manager's handler instead of running it in the caller.
     */
    void postToHandler(Runnable runnable);

    /**
     * Returns a Cancelable; on success the listener receives the archive File.
     */
    Cancelable makeDebugDataArchive(Callback<MakeDebugDataListener> listener);

    void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

    void unregisterObserver(ResourceObserver resourceObserver);

    void getMailMessageContent(AccessCallBackHolder accessCallBackHolder, String mailId, Callback<GetMailMessageContentListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    void clearAccountData(String login);

    void dropMailCategory(String login, boolean isEnabled);

    /**
     * Sends one action type for a collection of urls; completion is reported through
     * OnCompleteListener with no error method.
     */
    void sendAdsStatistic(AdsStatistic.ActionType action, Collection<AdvertisingUrl> urls, final Callback<OnCompleteListener> callback);

    /**
     * Takes the AccessCallBackHolder last, unlike most methods here; CloudInfoListener reports the
     * loaded info or a bare error.
     */
    void loadCloudInfo(MailboxContext mailboxContext, final CloudInfoListener cloudInfoListener, AccessCallBackHolder accessCallBackHolder);

    void stopBackgroundWork();

    /**
     * Like loadMailMessage but with the callback after requestInitiator;
     * OnGetMessageCompleteListener reports whether data came from the database and delivers
     * content with top and bottom banners.
     */
    void loadMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, Callback<OnGetMessageCompleteListener> callback,
            SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    void loadFiltersForAccount(String login, Callback<GetFiltersListener> callback);

    ObservableFuture<CommandStatus<?>> getLastCommandStatus();

    /**
     * Raw CommandFutureResult, so the existence answer must be read from the untyped result.
     */
    CommandFutureResult checkFilterExists(FilterParameters filterParameters) throws DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    /**
     * Typed future of UsersLastSeenInfo for the given addresses in one mailbox context.
     */
    CommandFutureResult<UsersLastSeenInfo> getUsersLastSeen(MailboxContext mailboxContext, List<String> asMap)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void refreshProfiles();

    MailManager getMailManager();

    List<MailboxProfile> getAccounts();

    void loadAssets(@NonNull List<String> assets, @NonNull Callback<LoadAssetsListener> callback);

    boolean isProfileAvailable(String login);

    void removeAccountsChangeListener(AccountsChangeListener listener);

    void resetAccountPassword(String login, OnCompleteStatusListener callback);

    void getFilter(String login, String filterId, Callback<GetFilterListener> callback);

    /**
     * Future-based variant of loadMyTargetAds returning the sections instead of reporting through
     * a listener.
     */
    CommandFutureResult<List<MyTargetSection>> loadMyTargetAds(List<AppwallAdWrapper> ads);

    /**
     * Paired with adaptAttachments; has a single success method and no error path.
     */
    interface AdaptAttachmentsCallback {
        void onAttachmentsAdapted(List<MailAttacheEntry> attaches);
    }

    /**
     * Only onLogoutCompleted is abstract; the two per-account hooks are defaults, so implementers
     * override just what they need.
     */
    interface LogoutAccountAsyncListener {

        void onLogoutCompleted();

        /**
         * Per logged-out account, before its data is cleared; an implementer overrides it only
         * where it reacts to it.
         */
        default void started(MailboxContext context) {
        }

        /**
         * Per logged-out account, after the cleanup, with the account now current (null if none is
         * left); an implementer overrides it only where it reacts to it.
         */
        default void complete(MailboxContext context, @Nullable MailboxContext newCurrent) {
        }
    }

    /**
     * onArbiterReady is annotated for the UI thread; onArbiterSelected carries no thread
     * annotation and receives the chosen ExecutorSelector.
     */
    interface RequestArbiterStateListener {

        @UiThread
        void onArbiterReady();

        void onArbiterSelected(ExecutorSelector executorSelector);
    }

    interface GetVkCountersInfoListener {

    }

    interface LoadAliasesListener {

        void onCompleted(@NonNull List<Alias> aliases);
    }

    interface CloudInfoListener {

        void onCloudInfoLoaded(UserMailCloudInfo cloudInfo);

        void onError();
    }

    interface LoadThreadRepresentationsListener {

        void onRepresentationsLoaded(List<MailThreadRepresentation> threadItems);

        void onError();
    }

    interface SavePongUrlListener {

        void onSuccess();
    }

    interface HeaderEventListener {

        void onHeaderEvent(long categoryValue);

        /**
         * Besides the error, the listener learns whether a value still needs incrementing in
         * order.
         */
        void onHeaderEventError(HeaderEventError error, boolean needIncrementValueInOrder);
    }

    interface MoveAttachListener {
        void onAttachMoved(File movedFile);

        void onError();
    }

    interface TaxiAddressesListener {

        void onTaxiAddressesLoaded(@NonNull ru.pelraro.logic.plates.taxi.Result result);
    }

    interface GooglePayListener {

        void onPaymentSuccess(long sum);

        void onPaymentError(long sum);
    }

    interface FeeRequestListener {

        void onFeeReceived(String amount, String currency, long sum);

        void onFeeRequestError(long sum);
    }

    interface SmartReplyListener {
        void onSmartReplyLoaded(ReplyContainer container, @NonNull SmartReplyInfo recommendations);
    }

    interface SaveWebViewImageListener {

        void onImageSaved(Uri downloadedFile);

        void onError();
    }

    /**
     * A missing attachment has its own method, separate from onError; successful results are keyed
     * by a String and map to AttachRequest.Result.
     */
    interface LoadAttachListener {

        void onAttachNotFound();

        void onAttachesLoaded(Map<String, AttachRequest.Result> results);

        void onError();
    }

    interface SendMessageListener {

        void onMessageSent(SendMessagePersistParamsImpl persistParams);

        void onError();
    }

    interface DeleteAccountListener {

    }

    /**
     * Success carries the account plus two int values; failure carries a RequestError.
     */
    interface AccountActionListener {

        void onAccountActionError(RequestError error);

        void onAccountActionSuccess(String account, int accountNameResId, int accountLabelResId);
    }

    interface OnGetMessageCompleteListener {

        void onMessageLoadFinished(boolean isFromDB);

        void onMessageContentLoaded(MailMessageContent content, BannersContent topBannersContent, BannersContent bottomBannersContent);
    }

    interface ShareAppListener {

        void onError();

        void onSuccess();
    }

    interface GetSendMessagePersistParamListener {

        void onSendParamsLoaded(@NotNull SendMessagePersistParamsImpl persistParams);

        void onError();
    }

    interface ConfirmNewPhoneListener {

        void onConfirmPhoneError(RequestError error);

        void onSuccess(String newPhoneNumber);
    }

    interface CheckPhoneConfirmListener {

        void onCheckPhoneError(RequestError error);

        void onSuccess(String phoneNumber);
    }

    /**
     * Both outcomes carry the affected ids and the body, so failure handling can tell which
     * filters were involved.
     */
    interface UpdateFilterListener {

        void onFilterUpdated(List<String> ids, String body);

        void onFilterUpdateFailed(List<String> ids, String body);
    }

    interface CreateFilterListener {

        void onFilterCreated(List<String> ids);

        void onFilterCreateRejected(String errorMessage);

        void onFilterCreateFailed(String errorMessage);

        void onError(String errorMessage);
    }

    interface ChangeAvatarListener {

    }

    interface ChangeNameListener {

        void onError(String mMessage);

        void onSuccess();
    }

    interface AgreeReceiveNewslettersListener {

        void onError();

        void onSuccess();
    }

    interface SetPersonalDataProcessingListener {

    }

    /**
     * Timeout and error each carry the account; success carries nothing.
     */
    interface TerminateSessionListener {

        void onTimeout(String account);

        void onError(String account);

        void onSuccess();
    }

    interface DeleteFilterListener {

        void onError(String mMessage);

        void onSuccess();
    }

    interface ChangeFolderListener {

        void onFolderNotExist(String folderName);

        void onError(String errorMessage);

        void onSuccess();
    }

    interface SaveAttachToCloudListener {

        void onAttachSavedToCloud(List<String> newIds, String parentDirUid);

        void onAttachSaveFinished();

        void onError();
    }

    interface RefreshAttachLinksListener {

        void onAttachLinksRefreshed(List<AttachLink> links);

        void onError();
    }

    interface GetSearchSuggestionsListener {

    }

    interface GetMailMessageListener {

        void onMessageLoadStarted();

        void onMessageContentReady(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageContentListener {

        void onContentReady(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageHeaderListener {

        void onError();

        void onSuccess(MailMessage msg);
    }

    interface OnCompleteStatusListener {

        void onError();

        void onSuccess();
    }

    interface OnCompleteListener {

        void onCompleted();
    }

    /**
     * Receives a non-null value of the listener type; a Callback gets a Call and, to receive the
     * event, passes its listener into call.
     */
    interface Call<T> {

        void call(@NonNull T result);
    }

    /**
     * Every void operation above that takes a Callback of some listener type hands it a Call, so
     * the Callback holder decides whether to pass its listener in.
     */
    interface Callback<T> {

        void handle(Call<T> call);
    }

    /**
     * Counts and completion come through separate methods, so a listener also has
     * onMessagesCountFinished besides the count delivery.
     */
    interface MessagesCountLoadListener {

        void onMessagesCountLoaded(int messageCount, int unreadCount);

        void onMessagesCountFinished();
    }

    interface SenderNamesLoadListener {

        void onSenderNamesLoaded(String[] senderNames);

        void onSenderNamesFinished();
    }

    interface OnFolderNotExistsListener {

        void onFolderNotExists();
    }

    /**
     * Both methods receive a non-null profile; AccountsChangeListener below reports activation
     * changes rather than additions and removals.
     */
    interface AccountsListChangeListener {

        void onAccountAdded(@NonNull MailboxProfile account);

        void onAccountRemoved(@NonNull MailboxProfile account);
    }

    interface UserDataListener {

        void onUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result);
    }

    interface AccountsChangeListener {
        void onAccountActivated(@NonNull MailboxProfile account);

        void onAccountDeactivated(@NonNull MailboxProfile account);
    }

    interface MetaThreadsOptionChangeListener {

        void onMetaThreadsOptionChanged(boolean isEnabled);

        void onMetaThreadsOptionFailed();
    }

    interface ContextChangedListener {

        void onContextChanged(MailboxContext mailboxContext);
    }

    interface AccountAuthTypeChangeListener {

        void onAuthTypeChanged(String accountName, boolean isOAuth);

        void onAuthTypeChangeFailed(String accountName, boolean isOAuth);
    }

    /**
     * Both methods receive a list of AddressViewModel, one for loaded addresses and one on
     * completion.
     */
    interface LoadAddressesListener {

        void onAddressesLoaded(List<AddressViewModel> addresses);

        void onCompleted(List<AddressViewModel> addresses);
    }

    /**
     * Supplies the ObservableFuture that lockSyncUntil receives; the type parameter matches that
     * future's payload.
     */
    interface LockSyncUntil<T> {

        ObservableFuture<T> getSyncFuture();
    }

    /**
     * isLastAccount tells the listener whether this logout removed the last profile.
     */
    interface LogoutLastAccountListener {

        void onLogout(MailboxProfile profile, boolean isLastAccount);
    }

    interface LoadAssetsListener {
        void onCompleted(List<String> assets);
    }

    interface AppendScriptsToMailBodyListener {

        void onScriptsAppended(String mailBody);
    }

    interface GetAdsParametersListener {
        void onAdsParametersLoaded(AdvertisingParameters params);
    }

    interface SelectAttachMoneyListener {
        void onAttachMoneyLoaded(List<AttachMoney> attachMoneyList);
        void onError();
    }

    interface MakeDebugDataListener {

        void onDebugDataCreated(File file);

        void onError();
    }

    interface GetFilterListener {

        void onFilterLoaded(Filter filter);

        void onError();
    }

    interface GetFiltersListener {

        void onFiltersLoaded(List<Filter> filters);

        void onError();
    }

    interface GetSystemPropertiesListener {
        void onSuccess(String propertyValue);
    }

    interface UpdateThumbnailsListener {
        void onThumbnailsUpdated(List<Integer> positions);
    }

    interface LoadThumbnailsListener {
        void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> thumbnails);
    }

    interface SelectMailContentListener {
        void onSelectContentReady(MailMessageContent content);
    }

    interface TokenFromAimSidStatus {
    }

    interface LoadFiltersListener {

        void onError();

        void onSuccess(FilterAccessor filters);
    }

    interface LoadAdsConfigurationListener {

        void onAdsConfigurationLoaded(AdsConfiguration configuration);

        void onError();
    }

    interface LoadLocalAdsListener {

    }

    interface LoadServerAdsListener {

        void onServerAdsLoaded(AdsConfiguration config);

        void onServerAdsFinished();

        void onError();
    }

    /**
     * Success carries CalcImageAttachSizes.AttachScalesData; used by calcImageAttachSizes, which
     * also returns a Cancelable.
     */
    interface ImageAttachSizesListener {

        void onImageSizesCalculated(CalcImageAttachSizes.AttachScalesData data);

        void onError();
    }
}
