/*
 * Links a move click to the folder chosen afterwards, through static state shared by every caller
 * and guarded by synchronized. trackMoveClick must run before trackMoveToFolder. Each click
 * overwrites or clears the pending mail. One report clears it, so a later folder choice reports
 * nothing.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Counts where official and trusted mails are moved: the move click remembers the mail, and the
 * folder chosen afterwards is reported for it.
 */
public final class MoveToAnalyticsManager {

    @Nullable
    private static String pendingKind;
    @Nullable
    private static String pendingMailId;

    private MoveToAnalyticsManager() {
    }

    public static synchronized void trackMoveClick(@Nullable MailMessageContent content) {
        if (content != null && (content.isOfficial() || !TextUtils.isEmpty(content.getTrustedMailSender()))) {
            // A mail that is both official and from a trusted sender counts as official.
            pendingKind = content.isOfficial() ? "official" : "trusted";
            pendingMailId = content.getId();
        } else {
            // A click on an ordinary mail drops any earlier pending one, so it cannot be reported
            // against the wrong mail.
            pendingKind = null;
            pendingMailId = null;
        }
    }

    public static synchronized void trackMoveToFolder(@NonNull Context context, long folderId) {
        if (pendingKind != null) {
            // Reported with the mail id and the target folder id under "MoveTo_official" or
            // "MoveTo_trusted".
            MailAppDependencies.analytics(context).messageAction("MoveTo_" + pendingKind, false, pendingMailId, folderId);
            pendingKind = null;
            pendingMailId = null;
        }
    }
}
