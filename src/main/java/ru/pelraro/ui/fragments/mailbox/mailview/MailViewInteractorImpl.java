/*
 * Adapts the data manager's callback requests to the listeners of the read mail screen. Each
 * request is given a lambda that answers the data manager's call with an adapter, and the adapter
 * forwards results and errors to the screen's listener, sometimes after filtering or converting
 * them. Two pieces of state live between calls: the one registered mail observer, which
 * observeMails replaces and stopObserving removes, and the listener of the pending PDF request,
 * which saveAsPdf stores before asking for content and onPdfContentReady takes and clears when the
 * content arrives. Attachment downloads, cloud saving and money attachments reshape the data
 * manager's results before the listener sees them.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.DirectoryRepository;

/**
 * Reads and changes what the read mail screen shows through the data manager.
 */
public class MailViewInteractorImpl implements MailViewInteractor {

    /**
     * How many stored money attachments are looked through for the ones of the mail.
     */
    private static final int MONEY_ATTACHES_LIMIT = 100;

    /**
     * Every request, observer registration and directory lookup goes through this manager.
     */
    private final DataManager dataManager;
    /**
     * The single observer currently registered with the data manager, or null when no mails are
     * observed.
     */
    @Nullable
    private ResourceObserver mailsObserver;
    /**
     * Listener of the PDF request in flight; null before any request and again once it has been
     * answered.
     */
    @Nullable
    private ResultListener<MailMessageContent> pdfListener;

    /**
     * Known contacts and their notification state come with the addresses the data manager loads,
     * so the address book manager the module hands over is not asked separately.
     */
    public MailViewInteractorImpl(DataManager dataManager, ContactDataManager contactDataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void loadMessage(@NonNull AccessCallBackHolder holder, @NonNull HeaderInfo headerInfo,
                            @NonNull final MessageListener listener) throws AccessibilityException {
        // Asks for both the formatted HTML and the AMP forms of the content and marks the request
        // as manual; content and the end of loading arrive as separate callbacks, both forwarded
        // unchanged.
        dataManager.loadMessage(holder, headerInfo, RequestInitiator.MANUAL,
                call -> call.call(new DataManager.OnGetMessageCompleteListener() {
                    @Override
                    public void onMessageLoadFinished(boolean isRetryPossible) {
                        listener.onLoadFinished(isRetryPossible);
                    }

                    @Override
                    public void onMessageContentLoaded(MailMessageContent content, BannersContent topBannersContent,
                                                       BannersContent bottomBannersContent) {
                        listener.onContentLoaded(content, topBannersContent, bottomBannersContent);
                    }
                }), SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
    }

    @Override
    public void loadContent(@NonNull AccessCallBackHolder holder, @NonNull String mailId,
                            @NonNull final ResultListener<MailMessageContent> listener) throws AccessibilityException {
        // Unlike loadMessage, asks only for formatted HTML, with the standard initiator and no
        // banners.
        dataManager.getMailMessageContent(holder, mailId,
                call -> call.call(new DataManager.GetMailMessageContentListener() {
                    @Override
                    public void onContentReady(MailMessageContent content) {
                        listener.onResult(content);
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                }), RequestInitiator.STANDARD, SelectMailContent.ContentType.FORMATTED_HTML);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void saveAsPdf(@NonNull AccessCallBackHolder holder, @NonNull String mailId, long folderId,
                          @NonNull ResultListener<MailMessageContent> listener) throws AccessibilityException {
        // Set before the request starts, so an answer that comes back at once already finds its
        // listener.
        pdfListener = listener;
        dataManager.selectMailContent(holder, mailId, folderId, new SaveAsPdfCallback(this));
    }

    /**
     * Takes the pending listener and clears the field before calling it, so each request is
     * answered at most once, and an answer with no pending request does nothing. A null content is
     * reported as an error.
     */
    void onPdfContentReady(@Nullable MailMessageContent content) {
        ResultListener<MailMessageContent> listener = pdfListener;
        pdfListener = null;
        if (listener == null) {
            return;
        }
        if (content != null) {
            listener.onResult(content);
        } else {
            listener.onError();
        }
    }

    @Override
    public void loadHeader(@NonNull AccessCallBackHolder holder, @NonNull String mailId,
                           @NonNull final ResultListener<MailMessage> listener) throws AccessibilityException {
        dataManager.loadMessageHeader(holder, mailId, call -> call.call(new DataManager.GetMailMessageHeaderListener() {
            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onSuccess(MailMessage msg) {
                listener.onResult(msg);
            }
        }));
    }

    @Override
    public void observeMails(@NonNull final Runnable onChanged) {
        // Removes any earlier observer first, so repeated calls leave just one registered and the
        // earlier runnable stops being called.
        stopObserving();
        // Watches the content type of stored mails and runs the given runnable on each change.
        ResourceObserver observer = new ResourceObserver(MailMessage.CONTENT_TYPE) {
            @Override
            public void onChanged() {
                onChanged.run();
            }
        };
        mailsObserver = observer;
        dataManager.registerObserver(observer);
    }

    @Override
    public void stopObserving() {
        // Reads and clears the field before unregistering; calling this with nothing observed does
        // nothing.
        ResourceObserver observer = mailsObserver;
        if (observer != null) {
            mailsObserver = null;
            dataManager.unregisterObserver(observer);
        }
    }

    @Override
    public void loadAttachLinks(@NonNull AccessCallBackHolder holder, @NonNull MailMessageContent content,
                                @NonNull final ResultListener<List<AttachLink>> listener) throws AccessibilityException {
        // Links are refreshed for the given content and handed over unchanged.
        dataManager.refreshAttachLinks(holder, content, call -> call.call(new DataManager.RefreshAttachLinksListener() {
            @Override
            public void onAttachLinksRefreshed(List<AttachLink> links) {
                listener.onResult(links);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        }));
    }

    /**
     * The stored money attachments are filtered down to the ones that came with the mail.
     */
    @Override
    public void loadMoneyAttaches(final long mailGeneratedId, @NonNull final ResultListener<List<AttachMoney>> listener) {
        dataManager.loadAttachMoney(MONEY_ATTACHES_LIMIT, call -> call.call(new DataManager.SelectAttachMoneyListener() {
            @Override
            public void onAttachMoneyLoaded(List<AttachMoney> attachMoneyList) {
                List<AttachMoney> ofMail = new ArrayList<>();
                for (AttachMoney money : attachMoneyList) {
                    MailMessageContent content = money.getMessageContent();
                    // Entries with no content or no generated id are dropped before the
                    // comparison, so unboxing never meets null; the Integer is widened to long to
                    // compare. For a mail with id 42 and entries whose content ids are 42, none
                    // and 7, only the first is kept.
                    Integer generatedId = content != null ? content.getGeneratedId() : null;
                    if (generatedId != null && generatedId == mailGeneratedId) {
                        ofMail.add(money);
                    }
                }
                // When no entry belongs to the mail, the listener gets an empty list, not an
                // error.
                listener.onResult(ofMail);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        }));
    }

    @Override
    public void appendScripts(@NonNull MailPalette palette, @NonNull String body, @NonNull final ResultListener<String> listener) {
        // Only onResult is wired here, so this method never calls the listener's onError.
        dataManager.appendScriptsToMailBody(palette, body, call -> call.call(listener::onResult));
    }

    @Override
    public void loadAmpAssets(@NonNull final ResultListener<List<String>> listener) {
        // Requests the single asset group named amp; as with appendScripts, errors never reach the
        // listener from here.
        dataManager.loadAssets(Collections.singletonList("amp"), call -> call.call(listener::onResult));
    }

    @NonNull
    @Override
    public Cancelable downloadAttaches(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId,
                                       @Nullable String from, @NonNull Uri destination,
                                       @NonNull final DownloadListener listener) throws AccessibilityException {
        // Progress becomes a whole percent of the total, with 0 when the total is not positive, so
        // nothing is divided by zero; for 512 of 2048 the listener gets 25. The returned handle
        // lets the caller cancel the download.
        return dataManager.downloadAttaches(attaches, from, mailId, destination,
                progress -> listener.onProgress(progress.getAttachName(),
                        progress.getTotal() > 0 ? (int) (progress.getProgress() * 100 / progress.getTotal()) : 0),
                call -> call.call(new DataManager.LoadAttachListener() {
                    @Override
                    public void onAttachNotFound() {
                        // A missing attachment is reported like any other failure.
                        listener.onError();
                    }

                    @Override
                    public void onAttachesLoaded(Map<String, ru.pelraro.data.cmd.AttachRequest.Result> results) {
                        List<File> files = new ArrayList<>();
                        // The first result carrying an error ends the loop with one onError and no
                        // files; otherwise every file is collected in the map's value order, and
                        // an empty map yields an empty list.
                        for (ru.pelraro.data.cmd.AttachRequest.Result result : results.values()) {
                            if (result.getError() != null) {
                                listener.onError();
                                return;
                            }
                            files.add(result.getFile());
                        }
                        listener.onDownloaded(files);
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                }));
    }

    @Override
    public void saveToCloud(@NonNull AccessCallBackHolder holder, @NonNull Collection<AttachInformation> attaches,
                            @NonNull final ResultListener<List<String>> listener) throws AccessibilityException {
        // Only entries that are Attach instances are sent to the cloud; any other
        // AttachInformation is left out without an error.
        List<Attach> toSave = new ArrayList<>();
        for (AttachInformation attach : attaches) {
            if (attach instanceof Attach) {
                toSave.add((Attach) attach);
            }
        }
        // The current profile's login, read at the time of the call, is passed along with the
        // attachments.
        dataManager.saveAttachesToCloud(holder, call -> call.call(new DataManager.SaveAttachToCloudListener() {
            @Override
            public void onAttachSavedToCloud(List<String> newIds, String parentDirUid) {
                // The listener gets only the new ids; the parent folder uid is not passed on.
                listener.onResult(newIds);
            }

            // Nothing is reported here; the listener hears only through the saved and error
            // callbacks.
            @Override
            public void onAttachSaveFinished() {
            }

            @Override
            public void onError() {
                listener.onError();
            }
        }), toSave, dataManager.getCurrentProfileLogin());
    }

    @Override
    public void saveImage(@NonNull String accountName, @NonNull String url, @NonNull Uri destination,
                          @NonNull String fileName, @NonNull final ResultListener<Uri> listener) {
        // The image at the URL is saved under the given name at the destination, and the resulting
        // Uri is passed on.
        dataManager.saveWebViewImage(accountName, url, destination, fileName, call -> call.call(new DataManager.SaveWebViewImageListener() {
            @Override
            public void onImageSaved(Uri downloadedFile) {
                listener.onResult(downloadedFile);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        }));
    }

    @Override
    public void loadAddresses(@NonNull String addresses, @NonNull final ResultListener<List<AddressViewModel>> listener) {
        // Both the loaded and the completed callbacks forward their lists, so the listener can
        // receive more than one result for a request; no error path exists here.
        dataManager.loadAddresses(addresses, call -> call.call(new DataManager.LoadAddressesListener() {
            @Override
            public void onAddressesLoaded(List<AddressViewModel> loaded) {
                listener.onResult(loaded);
            }

            @Override
            public void onCompleted(List<AddressViewModel> loaded) {
                listener.onResult(loaded);
            }
        }));
    }

    @NonNull
    @Override
    public File getCacheDir() {
        // A repository is built from the application context on each call; nothing is kept by this
        // class.
        return DirectoryRepository.from(dataManager.getApplicationContext()).getCacheDir();
    }

    @NonNull
    @Override
    public File getFilesDir() {
        return DirectoryRepository.from(dataManager.getApplicationContext()).getFilesDir();
    }

    @Override
    public void setSenderMuted(@NonNull String email, boolean muted, @NonNull Runnable onDone) {
        // The runnable runs when the data manager answers; there is no error callback, so onDone
        // is the only signal.
        dataManager.updateNotifications(email, muted, call -> call.call(onDone::run));
    }

    /**
     * The steps of MailViewInteractorImpl.saveAsPdf the data manager's callbacks come back to: the
     * call is answered with the content listener, and the selected content goes to the interactor.
     */
    static final class SaveAsPdfSteps {

        private SaveAsPdfSteps() {
        }

        @SuppressWarnings("unchecked")
        static void handle(MailViewInteractorImpl interactor, DataManager.Call call) {
            // Answers the data manager's call with a content listener bound to the interactor, the
            // same step the other requests do inline.
            call.call(new SaveAsPdfContentListener(interactor));
        }

        static void onSelectContentReady(MailViewInteractorImpl interactor, MailMessageContent content) {
            // A null content reaching here is reported to the pending listener as an error by
            // onPdfContentReady.
            interactor.onPdfContentReady(content);
        }
    }
}
