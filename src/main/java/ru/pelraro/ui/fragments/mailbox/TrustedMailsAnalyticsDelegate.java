package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;

/**
 * Reports what is done to several mails at once (edit mode, the move dialog) for the mails of
 * trusted and official senders, as the single-mail actions of the list do with the first argument
 * false. A trusted mail is never also reported as official.
 */
public class TrustedMailsAnalyticsDelegate {

    private final Context context;

    public TrustedMailsAnalyticsDelegate(@NonNull Context context) {
        this.context = context;
    }

    public void trackAction(@NonNull TrustedAnalyticsType type, @NonNull Collection<? extends MailListItem<?>> items) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        for (MailListItem<?> item : items) {
            if (item instanceof MailItem) {
                track(analytics, type, (MailItem<?>) item);
            }
        }
    }

    /**
     * A move into the archive, the spam or the trash counts as that action; a move into any other
     * folder is not reported. Only the moved mails still in the list are reported.
     */
    public void onMailsMoved(@NonNull Collection<? extends MailListItem<?>> items, @NonNull Collection<String> mailIds, long folderId) {
        TrustedAnalyticsType type = typeOfMoveTo(folderId);
        if (type == null) {
            return;
        }
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        for (MailListItem<?> item : items) {
            if (item instanceof MailItem && mailIds.contains(((MailItem<?>) item).getMailMessageId())) {
                track(analytics, type, (MailItem<?>) item);
            }
        }
    }

    @Nullable
    private static TrustedAnalyticsType typeOfMoveTo(long folderId) {
        if (FolderMatcher.isArchive(folderId)) {
            return TrustedAnalyticsType.Archive.INSTANCE;
        }
        if (FolderMatcher.isSpam(folderId)) {
            return TrustedAnalyticsType.Spam.INSTANCE;
        }
        if (FolderMatcher.isTrash(folderId)) {
            return TrustedAnalyticsType.Delete.INSTANCE;
        }
        return null;
    }

    private static void track(MailAppAnalytics analytics, TrustedAnalyticsType type, MailItem<?> item) {
        String id = item.getMailMessageId();
        if (item.isTrustedMail()) {
            trackTrusted(analytics, type, id);
        } else if (item.isOfficialMail()) {
            trackOfficial(analytics, type, id);
        }
    }

    private static void trackTrusted(MailAppAnalytics analytics, TrustedAnalyticsType type, String id) {
        if (type instanceof TrustedAnalyticsType.MarkAsRead || type instanceof TrustedAnalyticsType.MarkAsUnread) {
            analytics.onTrustedMailClickMarkRead(true, id, type instanceof TrustedAnalyticsType.MarkAsUnread);
        } else if (type instanceof TrustedAnalyticsType.Archive) {
            analytics.onTrustedMailClickArchive(true, id);
        } else if (type instanceof TrustedAnalyticsType.Delete) {
            analytics.onTrustedMailClickDelete(true, id);
        } else if (type instanceof TrustedAnalyticsType.Spam) {
            // There is no trusted spam event; the list's spam action reports trusted mails the same way.
            analytics.onOfficialMailClickSpam(true, id);
        }
    }

    private static void trackOfficial(MailAppAnalytics analytics, TrustedAnalyticsType type, String id) {
        if (type instanceof TrustedAnalyticsType.MarkAsRead || type instanceof TrustedAnalyticsType.MarkAsUnread) {
            analytics.onOfficialMailClickMarkRead(true, id, type instanceof TrustedAnalyticsType.MarkAsUnread);
        } else if (type instanceof TrustedAnalyticsType.Archive) {
            analytics.onOfficialMailClickArchive(true, id);
        } else if (type instanceof TrustedAnalyticsType.Delete) {
            analytics.onOfficialMailClickDelete(true, id);
        } else if (type instanceof TrustedAnalyticsType.Spam) {
            analytics.onOfficialMailClickSpam(true, id);
        }
    }
}
