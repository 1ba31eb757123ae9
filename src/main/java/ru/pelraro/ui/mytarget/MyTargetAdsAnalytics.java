/*
 * Adapts the presenter's Analytics callback to MailAppAnalytics. An appwall banner click is
 * reported as a folder-list app click carrying the banner title, item position and slot.
 */
package ru.pelraro.ui.mytarget;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter;

public class MyTargetAdsAnalytics implements MyTargetAdsPresenter.Analytics {

    private final MailAppAnalytics analytics;

    public MyTargetAdsAnalytics(MailAppAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void trackAppClick(@NotNull NativeAppwallBanner banner, int itemPosition, int slot) {
        analytics.folderListActionAppClick(banner.getTitle(), itemPosition, slot);
    }
}
