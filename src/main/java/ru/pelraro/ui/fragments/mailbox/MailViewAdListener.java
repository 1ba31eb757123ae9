package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.ads.ui.AdLoadingListener;
import ru.pelraro.analytics.MailAppDependencies;

/**
 * Hears the banner of a read mail: a loaded banner takes its room in the mail's footer, a failed
 * one gives it back; a tap on the banner and its first time on screen are counted as the read
 * mail's ad action and view.
 */
public class MailViewAdListener implements AdLoadingListener {

    @NonNull
    private final MailViewFragment fragment;

    public MailViewAdListener(@NonNull MailViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tap on the banner starts loading what it leads to.
     */
    @Override
    public void onLoadingStarted(@NonNull String type) {
        if (fragment.getContext() != null) {
            MailAppDependencies.analytics(fragment.getContext()).adsReadMsgAction();
        }
    }

    @Override
    public void onLoadingFailed(@NonNull String reason) {
        fragment.onMessageBannerFailed();
    }

    /**
     * The banner was on screen for the first time.
     */
    @Override
    public void onLoadingFinished(@NonNull String type) {
        if (fragment.getContext() != null) {
            MailAppDependencies.analytics(fragment.getContext()).adsReadMsgView();
        }
    }

    @Override
    public void onAdLoaded() {
        fragment.onMessageBannerLoaded();
    }
}
