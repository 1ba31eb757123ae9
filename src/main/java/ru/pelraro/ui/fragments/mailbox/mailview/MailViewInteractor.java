package ru.pelraro.ui.fragments.mailbox.mailview;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * The data side of the read mail screen: its content, attachments, images, sender and the
 * contact notification state, each answered through a listener.
 */
public interface MailViewInteractor {

    interface MessageListener {
        void onContentLoaded(@NonNull MailMessageContent content, @Nullable BannersContent topBanners,
                             @Nullable BannersContent bottomBanners);

        void onLoadFinished(boolean retryPossible);
    }

    interface ResultListener<T> {
        void onResult(@NonNull T result);

        void onError();
    }

    interface DownloadListener {
        void onProgress(@NonNull String attachName, int percent);

        void onDownloaded(@NonNull List<File> files);

        void onError();
    }

    void loadMessage(@NonNull AccessCallBackHolder holder, @NonNull ru.pelraro.logic.header.HeaderInfo headerInfo,
                     @NonNull MessageListener listener) throws AccessibilityException;

    void loadContent(@NonNull AccessCallBackHolder holder, @NonNull String mailId,
                     @NonNull ResultListener<MailMessageContent> listener) throws AccessibilityException;

    /**
     * The content of the mail in the folder, to be saved as a PDF; one request at a time, a new one
     * replaces the listener of the last.
     */
    void saveAsPdf(@NonNull AccessCallBackHolder holder, @NonNull String mailId, long folderId,
                   @NonNull ResultListener<MailMessageContent> listener) throws AccessibilityException;

    void loadHeader(@NonNull AccessCallBackHolder holder, @NonNull String mailId,
                    @NonNull ResultListener<MailMessage> listener) throws AccessibilityException;

    /**
     * Calls the runnable each time the stored mails change, until stopObserving.
     */
    void observeMails(@NonNull Runnable onChanged);

    void stopObserving();

    void loadAttachLinks(@NonNull AccessCallBackHolder holder, @NonNull MailMessageContent content,
                         @NonNull ResultListener<List<AttachLink>> listener) throws AccessibilityException;

    void loadMoneyAttaches(long mailGeneratedId, @NonNull ResultListener<List<AttachMoney>> listener);

    void appendScripts(@NonNull MailPalette palette, @NonNull String body, @NonNull ResultListener<String> listener);

    void loadAmpAssets(@NonNull ResultListener<List<String>> listener);

    @NonNull
    Cancelable downloadAttaches(@NonNull Collection<AttachInformation> attaches, @NonNull String mailId,
                                @Nullable String from, @NonNull Uri destination,
                                @NonNull DownloadListener listener) throws AccessibilityException;

    void saveToCloud(@NonNull AccessCallBackHolder holder, @NonNull Collection<AttachInformation> attaches,
                     @NonNull ResultListener<List<String>> listener) throws AccessibilityException;

    void saveImage(@NonNull String accountName, @NonNull String url, @NonNull Uri destination,
                   @NonNull String fileName, @NonNull ResultListener<Uri> listener);

    void loadAddresses(@NonNull String addresses, @NonNull ResultListener<List<AddressViewModel>> listener);

    /**
     * Where attachments are kept for reading without the network.
     */
    @NonNull
    File getCacheDir();

    /**
     * The app's own files, where the user keeps attachments.
     */
    @NonNull
    File getFilesDir();

    void setSenderMuted(@NonNull String email, boolean muted, @NonNull Runnable onDone);
}
