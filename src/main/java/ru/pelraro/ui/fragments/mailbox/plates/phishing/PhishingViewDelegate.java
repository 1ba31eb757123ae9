package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;

/**
 * Warns that the mail may be phishing: the user can report it as spam or read about safe mail.
 * A mail the user trusted, dismissed or already reported gets no warning.
 */
public class PhishingViewDelegate extends BlockPlateDelegate {

    /**
     * The read mail the warning is about and what its actions do.
     */
    public interface PhishingOwner {
        @Nullable
        MailMessageContent getCurrentMessageContent();

        void onMarkSpamClick();

        void onPhishingReported();

        void openSecurityLettersLink();
    }

    @NonNull
    private final PhishingOwner owner;

    public PhishingViewDelegate(@NonNull FragmentActivity activity, @NonNull PhishingOwner owner,
                                @NonNull PlateViewOwner viewOwner) {
        super(activity, viewOwner);
        this.owner = owner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        return "phishing_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        MailMessageContent content = owner.getCurrentMessageContent();
        if (content == null || !content.isMaybePhishing()) {
            return false;
        }
        String mailId = content.getId();
        return !PhishingProvider.isTrusted(getActivity(), mailId)
                && !PhishingProvider.isDismissed(getActivity(), mailId)
                && !PhishingProvider.isReported(getActivity(), mailId);
    }

    @NonNull
    @Override
    protected View createPlate() {
        return createPlateView(getActivity(), getActivity().getString(R.string.phishing_plate_title),
                getActivity().getString(R.string.phishing_plate_text),
                getActivity().getString(R.string.phishing_plate_report), view -> report(),
                getActivity().getString(R.string.phishing_plate_more), view -> owner.openSecurityLettersLink());
    }

    private void report() {
        owner.onMarkSpamClick();
        owner.onPhishingReported();
        hide();
    }
}
