package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.AdInfoDialog;

/**
 * The call to action of a banner's "show more" dialog: the banner is clicked, that is the click is
 * tracked and the banner opened, as from the mail list.
 */
final class NewSubscriptionListener implements AdInfoDialog.OnActionListener {

    private final BaseAdvertisingFragment.BannersActionsListener listener;
    private final AdAnalyticSender analyticSender;
    private final FolderBanner banner;

    NewSubscriptionListener(BaseAdvertisingFragment.BannersActionsListener listener,
                            AdAnalyticSender analyticSender, FolderBanner banner) {
        this.listener = listener;
        this.analyticSender = analyticSender;
        this.banner = banner;
    }

    @Override
    public void onAction() {
        BaseAdvertisingFragment.BannersActionsListener.dispatchClick(listener, analyticSender, banner);
    }
}
