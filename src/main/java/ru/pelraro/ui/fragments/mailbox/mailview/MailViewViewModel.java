/*
 * Backs the mail reading screen by turning interactor results into calls on its View. Each result
 * is wrapped in a ViewAction and set on one of several MutableStateFlow fields, which the
 * BaseViewModel helpers uiState and uiEvent tie to the view. Mailbox work goes through withAccess,
 * which needs the access invoker that onCreate stores: before onCreate, such calls log a warning
 * and do nothing. Failed checks become info messages or load errors, and denied access puts the
 * view in its denied state on loadEvents. Image saving, body rendering and address lookups call
 * the interactor directly, without any access check.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.LetterViewType;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;

/**
 * The read mail screen: loads the mail with access checks and keeps its header up to date, loads
 * what goes with it (attach links, money attachments, addresses and their notification state),
 * renders its body, and carries out what the user does with the mail, its attachments and images.
 * The screen passes the access invoker of its activity on obtaining it.
 */
public class MailViewViewModel extends BaseViewModel<MailViewViewModel.View, InteractorAccessInvoker> {

    private static final Log LOG = Log.getLog(MailViewViewModel.class);

    /**
     * Everything the model asks of the screen: each method is called from a lambda set on one of
     * the flows below, never directly.
     */
    public interface View {
        void onContentLoading();

        void onContentLoadingStarted();

        void onContentReady(@NonNull MailMessageContent content, @Nullable BannersContent topBannersContent,
                            @Nullable BannersContent bottomBannersContent);

        /**
         * loadMessage passes true here when the access check throws.
         */
        void showLoadError(boolean canRetry);

        /**
         * The flag comes straight from the interactor's onLoadFinished.
         */
        void onRetryFromError(boolean canRetry);

        void onAccessDenied();

        void onHeaderInfoUpdated(HeaderInfo headerInfo);

        void hidePlates();

        void showPlates();

        /**
         * Receives the attachments-expanded state held in attachesExpanded, starting from false.
         */
        void setFlagChecked(boolean isFlagged);

        void onMoneyAttached(@NonNull Collection<AttachMoney> attachMoney);

        void onAttachLinksLoaded(@Nullable Collection<AttachLink> attachLinks);

        void setContactNew(boolean isNew);

        void onAddressesChanged(@NonNull List<AddressViewModel> addresses);

        void showLetterAddresses(@NonNull LetterViewType letterViewType, boolean hasAddresses);

        void bindAddresses(@NonNull LetterViewType letterViewType, @NonNull List<AddressViewModel> addressesModels);

        void attachLetterView(@NonNull LetterViewType letterViewType);

        void showSaveAllAttachesDialog(@StringRes int titleResId, @NonNull Cancelable cancelable, int attachesSize);

        void dismissProgressDialogFragment();

        void onDownloadProgress(@NonNull String attachName, int progressValue);

        /**
         * Used by saveToMyFiles with the first downloaded file and the caller's content type.
         */
        void onFileSaved(@NonNull File file, String mimeType);

        /**
         * Used by folder downloads with the folder and its string form, and by saveImage with the
         * saved Uri and the source url.
         */
        void onFileSaved(@NonNull Uri fileUri, @NonNull String url);

        void shareFiles(@NonNull List<? extends File> files);

        void openAttachFile(@NonNull Uri fileUri, @Nullable String type);

        void showInfoMessage(@StringRes int messageRes);

        void showSaveImageProgress();

        void showStoragePermissionHint();

        /**
         * showAttachPreview passes all five AttachAction values, in declaration order.
         */
        void showAttachDialog(@NonNull List<? extends AttachDialogItem> attachDialogItems, AttachInformation attachInformation);

        void onSaveFileRequested(@NonNull String fullFileName, @NonNull String mimeType);

        void printMessage(@Nullable MailMessageContent messageContent);

        void setupAmpWebView(@NonNull String ampBody, @NonNull String assets);

        void onScriptsAppended(@NonNull String content);
    }

    /**
     * What can be done with one attachment, in the order the screen's actions are in.
     */
    public enum AttachAction implements AttachDialogItem {
        /**
         * values() returns the constants in this order, so the dialog lists them in this order
         * too.
         */
        DOWNLOAD(R.string.attach_action_download),
        SAVE_AS(R.string.attach_action_save_as),
        SAVE_TO_MY_FILES(R.string.attach_action_save_to_my_files),
        SAVE_TO_CLOUD(R.string.attach_action_save_to_cloud),
        SAVE_TO_CLOUD_FOLDER(R.string.attach_action_save_to_cloud_folder);

        @StringRes
        private final int titleRes;

        AttachAction(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * The title is resolved from the context passed in at display time, not when the constant
         * is created.
         */
        @Override
        public String getItemTitle(Context context) {
            return context.getString(titleRes);
        }
    }

    /**
     * A change the view is told about once.
     */
    private interface ViewAction {
        void applyTo(@NonNull View view);
    }

    private final MailViewInteractor interactor;
    private final MarkOperationsInteractor markOperationsInteractor;
    /**
     * Held as state rather than as an event, with false as the start value.
     */
    private final MutableStateFlow<Boolean> attachesExpanded;
    /**
     * The latest header built by reloadHeader.
     */
    private final MutableStateFlow<HeaderInfo> header;
    /**
     * Loading, content, retry and load-error actions, plus onAccessDenied from every withAccess
     * call whatever it was for.
     */
    private final MutableStateFlow<ViewAction> loadEvents;
    private final MutableStateFlow<ViewAction> attachEvents;
    private final MutableStateFlow<ViewAction> addressEvents;
    private final MutableStateFlow<ViewAction> fileEvents;
    /**
     * Info messages and storage permission hints, from most actions.
     */
    private final MutableStateFlow<ViewAction> messages;
    private final MutableStateFlow<ViewAction> bodyEvents;
    private final MutableStateFlow<ViewAction> startEvents;
    private final MutableStateFlow<ViewAction> dialogEvents;
    private final MutableStateFlow<ViewAction> progressEvents;
    /**
     * Stays null until onCreate runs; withAccess gives up while it is null.
     */
    @Nullable
    private InteractorAccessInvoker accessInvoker;
    /**
     * Read again on each mail change, so a later observeHeader call also redirects callbacks
     * registered earlier.
     */
    @Nullable
    private HeaderInfo observedHeader;

    public MailViewViewModel(MailViewInteractor interactor, MarkOperationsInteractor markOperationsInteractor) {
        this.interactor = interactor;
        this.markOperationsInteractor = markOperationsInteractor;
        // Unlike the event flows, this one starts with a value, false, which is pushed to
        // setFlagChecked.
        this.attachesExpanded = uiState(false, (view, expanded) -> {
            view.setFlagChecked(expanded);
            return Unit.INSTANCE;
        });
        this.header = uiEvent((view, value) -> {
            view.onHeaderInfoUpdated(value);
            return Unit.INSTANCE;
        });
        this.loadEvents = actions();
        this.attachEvents = actions();
        this.addressEvents = actions();
        this.fileEvents = actions();
        this.messages = actions();
        this.bodyEvents = actions();
        this.startEvents = actions();
        this.dialogEvents = actions();
        this.progressEvents = actions();
    }

    /**
     * Each action flow shares this collector, which just applies the action. A state flow keeps
     * only its last value, so a new action replaces one on the same flow that the view has not
     * collected yet. Actions on different flows do not replace each other.
     */
    private MutableStateFlow<ViewAction> actions() {
        return uiEvent((view, action) -> {
            action.applyTo(view);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(InteractorAccessInvoker params) {
        // The invoker is required by every withAccess path.
        accessInvoker = params;
    }

    @Override
    protected void onCleared() {
        // Ends the mail observation that observeHeader starts before the base class clears.
        interactor.stopObserving();
        super.onCleared();
    }

    /**
     * Runs the action once the mailbox is accessible; a denied access puts the view in its denied
     * state, a failed check is an error the user may retry.
     */
    private void withAccess(@NonNull AccessAction action) {
        withAccess(action, () -> messages.setValue(view -> view.showInfoMessage(R.string.mail_action_failed)));
    }

    /**
     * The field is copied to a local once, so the null check and the call see the same invoker.
     * The granted branch runs the action with the holder; only AccessibilityException is caught
     * and turned into onFailure, and any other exception propagates. The lambdas return Unit
     * because access takes Kotlin function types.
     */
    private void withAccess(@NonNull AccessAction action, @NonNull Runnable onFailure) {
        InteractorAccessInvoker invoker = accessInvoker;
        if (invoker == null) {
            LOG.w("No access invoker, the view model is not attached yet");
            return;
        }
        invoker.access(null, () -> {
            loadEvents.setValue(View::onAccessDenied);
            return Unit.INSTANCE;
        }, holder -> {
            try {
                action.run(holder);
            } catch (AccessibilityException e) {
                LOG.w("No access to the mail", e);
                onFailure.run();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Like Runnable, but it may throw AccessibilityException, which withAccess turns into the
     * failure callback.
     */
    private interface AccessAction {
        void run(@NonNull AccessCallBackHolder holder) throws AccessibilityException;
    }

    public void loadMessage(@NonNull HeaderInfo headerInfo, boolean showPasswordDialog) {
        // Set before the access check, so the loading state and hidden plates show even when
        // access is then denied or the invoker is missing.
        loadEvents.setValue(view -> {
            view.onContentLoading();
            view.hidePlates();
        });
        withAccess(holder -> {
            interactor.loadMessage(holder, headerInfo, new MailViewInteractor.MessageListener() {
                @Override
                public void onContentLoaded(@NonNull MailMessageContent content, @Nullable BannersContent topBanners,
                                            @Nullable BannersContent bottomBanners) {
                    // Replaces the loading action on loadEvents if the view has not collected it
                    // yet, and shows the plates again.
                    loadEvents.setValue(view -> {
                        view.onContentReady(content, topBanners, bottomBanners);
                        view.showPlates();
                    });
                }

                @Override
                public void onLoadFinished(boolean retryPossible) {
                    loadEvents.setValue(view -> view.onRetryFromError(retryPossible));
                }
            });
            // Set after the interactor call returns, on its own flow, so it cannot replace the
            // loading action on loadEvents.
            startEvents.setValue(View::onContentLoadingStarted);
        }, () -> loadEvents.setValue(view -> view.showLoadError(true)));
    }

    /**
     * Follows changes of the stored mail: each one reads its header again and hands it over.
     */
    public void observeHeader(@NonNull HeaderInfo headerInfo) {
        observedHeader = headerInfo;
        // The callback does not capture the argument; it reads observedHeader each time, and skips
        // the reload if the field is null.
        interactor.observeMails(() -> {
            HeaderInfo observed = observedHeader;
            if (observed != null) {
                reloadHeader(observed);
            }
        });
    }

    private void reloadHeader(@NonNull HeaderInfo observed) {
        // The header is rebuilt from the stored message by id. Read errors are only logged, while
        // access failures show mail_action_failed.
        withAccess(holder -> interactor.loadHeader(holder, observed.getMailMessageId(),
                new MailViewInteractor.ResultListener<MailMessage>() {
                    @Override
                    public void onResult(@NonNull MailMessage result) {
                        header.setValue(HeaderInfoBuilder.fromMessage(result));
                    }

                    @Override
                    public void onError() {
                        LOG.w("Unable to read the header of " + observed.getMailMessageId());
                    }
                }));
    }

    /**
     * Checks that the folder's actions may be taken: without access the view goes to its denied
     * state.
     */
    public void loadFolderActions(long folderId, @NonNull ActionBuilderImpl<?> actionBuilder) {
        // performChecks throws AccessibilityException when a check fails, which withAccess turns
        // into the mail_action_failed message.
        withAccess(holder -> actionBuilder.withAccessCallBack(holder).withFolderAccessCheck(folderId).performChecks());
    }

    public void mark(@NonNull EditorFactory editorFactory, @NonNull MarkOperation operation) {
        // The holder is not used here; withAccess only gates the call. An AccessibilityException
        // from mark ends in mail_action_failed.
        withAccess(holder -> markOperationsInteractor.mark(editorFactory, operation));
    }

    public void applyMarkOperation(@NonNull EditorFactory editorFactory, @NonNull MarkOperation operation) {
        // Behaves exactly like mark.
        mark(editorFactory, operation);
    }

    /**
     * Whether the attachments block is open; the view gets it back when it is made again.
     */
    public void onToggleChanged(boolean isChecked) {
        attachesExpanded.setValue(isChecked);
    }

    public void loadAttachLinks(@Nullable MailMessageContent content) {
        // A null content does nothing, and the view is not told.
        if (content == null) {
            return;
        }
        withAccess(holder -> interactor.loadAttachLinks(holder, content, new MailViewInteractor.ResultListener<List<AttachLink>>() {
            @Override
            public void onResult(@NonNull List<AttachLink> result) {
                attachEvents.setValue(view -> view.onAttachLinksLoaded(result));
            }

            @Override
            public void onError() {
                // On error the view gets no attach links event at all.
                LOG.w("Unable to load attach links");
            }
        }));
    }

    public void reloadMoneyAttaches(long mailGeneratedId) {
        // Not wrapped in withAccess, so it runs even before onCreate has stored the invoker.
        interactor.loadMoneyAttaches(mailGeneratedId, new MailViewInteractor.ResultListener<List<AttachMoney>>() {
            @Override
            public void onResult(@NonNull List<AttachMoney> result) {
                attachEvents.setValue(view -> view.onMoneyAttached(result));
            }

            @Override
            public void onError() {
                LOG.w("Unable to load money attachments");
            }
        });
    }

    /**
     * Offers what can be done with the attachment.
     */
    public void showAttachPreview(@NonNull AttachInformation attach) {
        // Builds a fresh fixed-size list over a new values() array on each call.
        List<AttachAction> actions = Arrays.asList(AttachAction.values());
        attachEvents.setValue(view -> view.showAttachDialog(actions, attach));
    }

    /**
     * Downloads every attachment of the mail into the folder, with a progress dialog that can stop
     * it.
     */
    public void downloadAttaches(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId,
                                 @Nullable String from, @NonNull Uri folder) {
        // Shows the progress dialog. On completion the view gets the folder, not the downloaded
        // files.
        download(attaches, mailId, from, folder, true, files -> fileEvents.setValue(view -> view.onFileSaved(folder, folder.toString())));
    }

    public void downloadAttach(@NonNull Collection<? extends AttachInformation> attaches, @NonNull String mailId,
                               @Nullable String from, @NonNull Uri folder) {
        // Copied into an ArrayList because download takes a Collection<AttachInformation>. No
        // progress dialog is shown.
        download(new ArrayList<>(attaches), mailId, from, folder, false,
                files -> fileEvents.setValue(view -> view.onFileSaved(folder, folder.toString())));
    }

    /**
     * Saves into the folder the user chose for "save as".
     */
    public void saveAttachments(@NonNull Collection<? extends AttachInformation> attaches, @NonNull String mailId,
                                @Nullable String from, @NonNull Uri folder) {
        // Shares downloadAttach's path: no progress dialog, and the view is told about the folder.
        downloadAttach(attaches, mailId, from, folder);
    }

    /**
     * Downloads again the attachments the mail shows, so that they open without the network.
     */
    public void updateAttaches(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId, @Nullable String from) {
        if (attaches.isEmpty()) {
            return;
        }
        // The outer withAccess only gates the start; download runs its own access check again. The
        // result is only logged, so the view is not told.
        withAccess(holder -> {
            download(attaches, mailId, from, Uri.fromFile(interactor.getCacheDir()), false,
                    files -> LOG.d("Attachments updated: " + files.size()));
        });
    }

    /**
     * Downloads the attachments and hands them to a share.
     */
    public void shareAttaches(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId, @Nullable String from) {
        if (attaches.isEmpty()) {
            return;
        }
        // Goes to the cache directory with a progress dialog, and hands the downloaded list to
        // shareFiles.
        download(attaches, mailId, from, Uri.fromFile(interactor.getCacheDir()), true,
                files -> fileEvents.setValue(view -> view.shareFiles(files)));
    }

    /**
     * Keeps the attachments in the app's files and opens them from there.
     */
    public void saveToMyFiles(@NonNull Collection<? extends AttachInformation> attaches, @NonNull String mailId,
                              @Nullable String from, @Nullable String contentType) {
        // There is no empty check, unlike share and update. With three attachments, three files
        // are downloaded but only files.get(0) is opened, with the one content type given. An
        // empty result tells the view nothing.
        download(new ArrayList<>(attaches), mailId, from, Uri.fromFile(interactor.getFilesDir()), false, files -> {
            if (!files.isEmpty()) {
                fileEvents.setValue(view -> view.onFileSaved(files.get(0), contentType));
            }
        });
    }

    public void saveToCloud(@NonNull Collection<? extends AttachInformation> attaches, @NonNull String mailId,
                            @Nullable String from) {
        // The returned strings are not used; the user sees only a success or failure message.
        withAccess(holder -> interactor.saveToCloud(holder, new ArrayList<>(attaches),
                new MailViewInteractor.ResultListener<List<String>>() {
                    @Override
                    public void onResult(@NonNull List<String> result) {
                        messages.setValue(view -> view.showInfoMessage(R.string.attach_saved_to_cloud));
                    }

                    @Override
                    public void onError() {
                        messages.setValue(view -> view.showInfoMessage(R.string.attach_save_to_cloud_failed));
                    }
                }));
    }

    private void download(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId, @Nullable String from,
                          @NonNull Uri folder, boolean withProgress, @NonNull DownloadResult onDownloaded) {
        withAccess(holder -> {
            // The dialog needs the Cancelable, which exists only once downloadAttaches returns, so
            // it is shown after the call. For four attachments it is shown with size 4.
            Cancelable cancelable = interactor.downloadAttaches(attaches, mailId, from, folder,
                    new MailViewInteractor.DownloadListener() {
                        @Override
                        public void onProgress(@NonNull String attachName, int percent) {
                            // Progress goes on its own flow, so frequent updates never replace a
                            // dialog action.
                            if (withProgress) {
                                progressEvents.setValue(view -> view.onDownloadProgress(attachName, percent));
                            }
                        }

                        @Override
                        public void onDownloaded(@NonNull List<File> files) {
                            if (withProgress) {
                                dialogEvents.setValue(View::dismissProgressDialogFragment);
                            }
                            onDownloaded.onDownloaded(files);
                        }

                        @Override
                        public void onError() {
                            // The dialog is dismissed before the message, and the error message is
                            // shown whether or not a dialog was open.
                            if (withProgress) {
                                dialogEvents.setValue(View::dismissProgressDialogFragment);
                            }
                            messages.setValue(view -> view.showInfoMessage(R.string.attach_download_failed));
                        }
                    });
            if (withProgress) {
                dialogEvents.setValue(view -> view.showSaveAllAttachesDialog(R.string.downloading, cancelable, attaches.size()));
            }
        });
    }

    /**
     * What each caller does with the files once the download succeeds.
     */
    private interface DownloadResult {
        void onDownloaded(@NonNull List<File> files);
    }

    /**
     * The user picks where the file goes, once writing there is allowed.
     */
    public void saveAs(@NonNull String fileName, @NonNull String fileType, @NonNull MailboxAccessChecker checker) {
        try {
            // This throws AccessibilityException when the permission is missing, and the view then
            // gets the permission hint instead. It does not go through withAccess.
            checker.checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
            fileEvents.setValue(view -> view.onSaveFileRequested(fileName, fileType));
        } catch (AccessibilityException e) {
            messages.setValue(View::showStoragePermissionHint);
        }
    }

    public void print(@NonNull String mailId, long folderId) {
        // The content goes to the view's printMessage through printListener.
        loadForPrinting(mailId);
    }

    /**
     * The mail goes to the print framework, whose PDF printer saves it as a file.
     */
    public void saveAsPdf(@NonNull String mailId, long folderId, @NonNull DirectoryRepository directoryRepository,
                          @NonNull MailboxAccessChecker checker) {
        try {
            // The checks run in this order. A failure in any of them, including data manager or
            // auth, shows the storage permission hint.
            checker.checkDataManager().checkAuth().checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
        } catch (AccessibilityException e) {
            messages.setValue(View::showStoragePermissionHint);
            return;
        }
        // With no external storage, the download failure message is shown and nothing is
        // requested.
        if (!directoryRepository.isExternalStorageAvailable()) {
            messages.setValue(view -> view.showInfoMessage(R.string.attach_download_failed));
            return;
        }
        // printListener sends the result to printMessage, where the print framework takes over.
        withAccess(holder -> interactor.saveAsPdf(holder, mailId, folderId, printListener()));
    }

    private void loadForPrinting(@NonNull String mailId) {
        withAccess(holder -> interactor.loadContent(holder, mailId, printListener()));
    }

    /**
     * A new listener per request. Errors reuse the download failure message.
     */
    private MailViewInteractor.ResultListener<MailMessageContent> printListener() {
        return new MailViewInteractor.ResultListener<MailMessageContent>() {
            @Override
            public void onResult(@NonNull MailMessageContent result) {
                bodyEvents.setValue(view -> view.printMessage(result));
            }

            @Override
            public void onError() {
                messages.setValue(view -> view.showInfoMessage(R.string.attach_download_failed));
            }
        };
    }

    public void saveImage(@NonNull String accountName, @NonNull String url, @NonNull Uri destination, @NonNull String fileName) {
        // No access check and no progress dialog. The view gets the saved Uri together with the
        // source url.
        interactor.saveImage(accountName, url, destination, fileName, new MailViewInteractor.ResultListener<Uri>() {
            @Override
            public void onResult(@NonNull Uri result) {
                fileEvents.setValue(view -> view.onFileSaved(result, url));
            }

            @Override
            public void onError() {
                messages.setValue(view -> view.showInfoMessage(R.string.attach_download_failed));
            }
        });
    }

    public void saveBodyImage(@NonNull String accountName, @NonNull String url, @NonNull Uri destination, @NonNull String fileName) {
        // Same path as saveImage.
        saveImage(accountName, url, destination, fileName);
    }

    /**
     * Saves the image and opens it.
     */
    public void downloadImage(@NonNull String accountName, @NonNull String url, @NonNull Uri destination, @NonNull String fileName) {
        // Set before the request, and dismissed on both results before the file opens or the
        // message shows.
        dialogEvents.setValue(View::showSaveImageProgress);
        interactor.saveImage(accountName, url, destination, fileName, new MailViewInteractor.ResultListener<Uri>() {
            @Override
            public void onResult(@NonNull Uri result) {
                dialogEvents.setValue(View::dismissProgressDialogFragment);
                fileEvents.setValue(view -> view.openAttachFile(result, "image/*"));
            }

            @Override
            public void onError() {
                dialogEvents.setValue(View::dismissProgressDialogFragment);
                messages.setValue(view -> view.showInfoMessage(R.string.attach_download_failed));
            }
        });
    }

    public void renderHtmlBody(@NonNull MailPalette palette, @NonNull String body) {
        interactor.appendScripts(palette, body, new MailViewInteractor.ResultListener<String>() {
            @Override
            public void onResult(@NonNull String result) {
                bodyEvents.setValue(view -> view.onScriptsAppended(result));
            }

            @Override
            public void onError() {
                // On error the body is passed through unchanged, so the mail still renders without
                // the appended scripts.
                bodyEvents.setValue(view -> view.onScriptsAppended(body));
            }
        });
    }

    public void renderAmpBody(@NonNull String ampBody) {
        interactor.loadAmpAssets(new MailViewInteractor.ResultListener<List<String>>() {
            @Override
            public void onResult(@NonNull List<String> result) {
                // The assets are joined in list order with no separator, so ["a", "b"] becomes
                // "ab".
                StringBuilder assets = new StringBuilder();
                for (String asset : result) {
                    assets.append(asset);
                }
                bodyEvents.setValue(view -> view.setupAmpWebView(ampBody, assets.toString()));
            }

            @Override
            public void onError() {
                // On error the AMP view is still set up, with an empty asset string.
                bodyEvents.setValue(view -> view.setupAmpWebView(ampBody, ""));
            }
        });
    }

    /**
     * Reads the addresses of one block of the header (from, to, cc) with what the address book
     * knows of them; the sender's also tell the view whether the sender is known.
     */
    public void loadLetter(@NonNull LetterViewType letterViewType, @Nullable String addresses) {
        // Null, empty or whitespace-only text hides the block and attaches its view without any
        // lookup, for example "  ".
        if (addresses == null || addresses.trim().isEmpty()) {
            addressEvents.setValue(view -> {
                view.showLetterAddresses(letterViewType, false);
                view.attachLetterView(letterViewType);
            });
            return;
        }
        interactor.loadAddresses(addresses, new MailViewInteractor.ResultListener<List<AddressViewModel>>() {
            @Override
            public void onResult(@NonNull List<AddressViewModel> result) {
                addressEvents.setValue(view -> {
                    // The block is bound even when the lookup returns nothing; only the sender
                    // block also reports its addresses through onAddressesChanged.
                    view.showLetterAddresses(letterViewType, !result.isEmpty());
                    view.bindAddresses(letterViewType, result);
                    if (letterViewType == LetterViewType.FROM && !result.isEmpty()) {
                        view.onAddressesChanged(result);
                    }
                });
            }

            @Override
            public void onError() {
                // On error the block is neither shown nor attached.
                LOG.w("Unable to read the addresses of " + letterViewType);
            }
        });
    }

    /**
     * Whether notifications from the sender are muted, with the rest the address book knows.
     */
    public void loadContactNotificationState(@NonNull String sender) {
        // Only the empty string is skipped; a blank one such as " " is still looked up.
        if (sender.isEmpty()) {
            return;
        }
        interactor.loadAddresses(sender, new MailViewInteractor.ResultListener<List<AddressViewModel>>() {
            @Override
            public void onResult(@NonNull List<AddressViewModel> result) {
                // An empty lookup result leaves the view's last state as it was.
                if (!result.isEmpty()) {
                    addressEvents.setValue(view -> view.onAddressesChanged(result));
                }
            }

            @Override
            public void onError() {
                LOG.w("Unable to read the notification state of the sender");
            }
        });
    }

    public void setContactMuted(@NonNull String sender, boolean mute) {
        // Once the interactor has stored the change, the state is read again, so the view sees
        // what was stored rather than the requested value.
        interactor.setSenderMuted(sender, mute, () -> loadContactNotificationState(sender));
    }

    public void setContactNotificationMuted(@NonNull String email, boolean needMute) {
        // Same path as setContactMuted.
        setContactMuted(email, needMute);
    }

    /**
     * The sender of the loaded mail: the view offers to add it when the address book does not
     * know it.
     */
    public void onSenderLoaded(@Nullable String from) {
        if (from == null || from.isEmpty()) {
            return;
        }
        interactor.loadAddresses(from, new MailViewInteractor.ResultListener<List<AddressViewModel>>() {
            @Override
            public void onResult(@NonNull List<AddressViewModel> result) {
                // The sender counts as new only if the lookup finds it and the first entry is not
                // a known contact. An empty result gives false, as does a known first entry; an
                // unknown first entry gives true.
                boolean isNew = !result.isEmpty() && !result.get(0).isKnownContact();
                addressEvents.setValue(view -> view.setContactNew(isNew));
            }

            @Override
            public void onError() {
                LOG.w("Unable to check the sender in the address book");
            }
        });
    }

    /**
     * The user declined adding the sender: it is not offered again for this mail.
     */
    public void onAddContactCancelled(@Nullable String from) {
        // Nothing is looked up; the view is simply told the sender is not new.
        addressEvents.setValue(view -> view.setContactNew(false));
    }
}
