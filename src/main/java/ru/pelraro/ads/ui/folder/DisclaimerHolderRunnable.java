/*
 * When run, hands the disclaimer banner holder captured at construction to the static
 * resetDisclaimer, so the reset can be queued as a task.
 */
package ru.pelraro.ads.ui.folder;

public final class DisclaimerHolderRunnable implements Runnable {
    public final BannersAdapter.DisclaimerFolderBannerHolder disclaimerHolder;

    public DisclaimerHolderRunnable(BannersAdapter.DisclaimerFolderBannerHolder disclaimerFolderBannerHolder) {
        this.disclaimerHolder = disclaimerFolderBannerHolder;
    }

    @Override
    public final void run() {
        BannersAdapter.DisclaimerFolderBannerHolder.resetDisclaimer(this.disclaimerHolder);
    }
}
