/*
 * Shows a title-and-sender plate, with no buttons, for official mails and mails with a trusted
 * sender. The BlockPlateDelegate base asks isPlateNeeded and createPlate, then calls onPlateShown,
 * which reports the show. The screen calls trackAction for user actions, which maps the action
 * type and mail kind onto separate analytics calls. Official always wins over a trusted sender.
 * Analytics are looked up through the activity on every use.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;

/**
 * Marks an official mail, or a mail from a sender the service vouches for, with a plate naming the
 * sender; what the user then does with such a mail is counted.
 */
public class TrustedMailViewDelegate extends BlockPlateDelegate {

    /**
     * The read mail.
     */
    public interface TrustedMailOwner {
        @Nullable
        MailMessageContent getCurrentMessageContent();
    }

    @NonNull
    private final TrustedMailOwner owner;

    public TrustedMailViewDelegate(@NonNull FragmentActivity activity, @NonNull TrustedMailOwner owner,
                                   @NonNull PlateViewOwner viewOwner) {
        super(activity, viewOwner);
        this.owner = owner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        // One fixed key shared by every mail.
        return "trusted_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        MailMessageContent content = owner.getCurrentMessageContent();
        // The same test MoveToAnalyticsManager.trackMoveClick uses to pick the mails it counts.
        return content != null && (content.isOfficial() || !TextUtils.isEmpty(content.getTrustedMailSender()));
    }

    @NonNull
    @Override
    protected View createPlate() {
        MailMessageContent content = owner.getCurrentMessageContent();
        // For an official mail without a trusted sender this may be empty, and it is passed on as
        // is.
        String sender = content.getTrustedMailSender();
        // Passes no button labels or listeners, unlike the category feedback plate.
        return createPlateView(getActivity(),
                getActivity().getString(content.isOfficial() ? R.string.official_mail_plate_title : R.string.trusted_mail_plate_title),
                sender, null, null, null, null);
    }

    @Override
    protected void onPlateShown() {
        // Assumes the content that passed isPlateNeeded is still there.
        MailMessageContent content = owner.getCurrentMessageContent();
        if (content.isOfficial()) {
            analytics().onOfficialMailShown(content.getId());
        } else {
            analytics().onTrustedMailShown(content.getId());
        }
    }

    /**
     * Counts an action on the mail when it is an official or a trusted one.
     */
    public void trackAction(@NonNull TrustedAnalyticsType type, @Nullable MailMessageContent content) {
        if (content == null) {
            return;
        }
        boolean official = content.isOfficial();
        // Ordinary mails, neither official nor with a trusted sender, produce no analytics.
        if (!official && TextUtils.isEmpty(content.getTrustedMailSender())) {
            return;
        }
        String kind = official ? "official" : "trusted";
        MailAppAnalytics analytics = analytics();
        if (type instanceof TrustedAnalyticsType.Delete) {
            if (official) {
                analytics.onOfficialMailClickDelete(kind, content.getId());
            } else {
                analytics.onTrustedMailClickDelete(kind, content.getId());
            }
        } else if (type instanceof TrustedAnalyticsType.Archive) {
            if (official) {
                analytics.onOfficialMailClickArchive(kind, content.getId());
            } else {
                analytics.onTrustedMailClickArchive(kind, content.getId());
            }
        } else if (type instanceof TrustedAnalyticsType.Spam) {
            // Spam on a trusted, non-official mail reports nothing.
            if (official) {
                analytics.onOfficialMailClickSpam(kind, content.getId());
            }
        } else {
            // Every type not matched above lands here, and read is true only for MarkAsRead, so
            // any other type reports false.
            boolean read = type instanceof TrustedAnalyticsType.MarkAsRead;
            if (official) {
                analytics.onOfficialMailClickMarkRead(kind, content.getId(), read);
            } else {
                analytics.onTrustedMailClickMarkRead(kind, content.getId(), read);
            }
        }
    }

    private MailAppAnalytics analytics() {
        // Looked up through the activity on each call rather than stored.
        return MailAppDependencies.analytics(getActivity());
    }
}
