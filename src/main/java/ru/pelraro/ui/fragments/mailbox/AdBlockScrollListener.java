/*
 * Counts an ad view once a message banner has been shown on screen enough. Scroll callbacks and
 * ad-loaded notices both run checkBannerVisibility, which has the subclass fill the shared
 * itemRect for the banner holder and then sends a single view event to the ads manager. After that
 * event, or after a load failure, the state becomes COMPLETED and onScrolled returns it to the
 * scroll registry.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;

import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;

/**
 * Обеспечивает подсчет просмотра рекламных блоков сообщений
 */
abstract class AdBlockScrollListener implements ScrollRegistry.OnScrollListener, OnAdLoadCompleteListener {

    /**
     * Reused on every check: onBannerPositioned must write the banner's current rectangle into it
     * before the visibility test reads its height.
     */
    private final RectF itemRect = new RectF();
    private ScrollRegistry.ListenerState listenerState = ScrollRegistry.ListenerState.LISTENING;
    private final BannerArbiterBinder arbiter;
    private final AdLocation.Type locationType;
    private final DataManager dataManager;

    AdBlockScrollListener(final Context context, final AdLocation.Type locationType, final BannerArbiterBinder binder) {
        this.locationType = locationType;
        this.arbiter = binder;
        // The listener registers itself with the binder here, so load results reach this object
        // from construction on.
        this.arbiter.setLoadCompleteListener(this);
        this.dataManager = CommonDataManager.getInstance(context);
    }

    abstract void onBannerPositioned(BannersAdapterOld.BannerHolder holder, RectF rect);

    private boolean isBannerVisible() {
        // Visible means trackable and at least half the item view's height is inside the
        // rectangle, e.g. with a 200 px view a 100 px rectangle counts and a 99 px one does not.
        return arbiter.isTrackable() && itemRect.height() >= arbiter.getHolder().itemView.getHeight() * 0.5;
    }

    private boolean isListening() {
        return listenerState == ScrollRegistry.ListenerState.LISTENING;
    }

    private void checkBannerVisibility() {
        final BannersAdapterOld.BannerHolder holder = arbiter.getHolder();
        // Without a holder nothing is positioned or counted, and the state stays LISTENING.
        if (holder != null) {
            onBannerPositioned(holder, itemRect);
            if (isListening() && isBannerVisible()) {
                dataManager.getAdsManager().forLocation(locationType)
                        .withProvider(arbiter.getBanner().getCurrentProvider())
                        .view()
                        .send();
                // Switching to COMPLETED keeps later scrolls and loads from sending the view event
                // again.
                listenerState = ScrollRegistry.ListenerState.COMPLETED;
            }
        }
    }

    @Override
    public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
        checkBannerVisibility();
        // Returns the state after the check, so the scroll that causes the count already reports
        // COMPLETED.
        return listenerState;
    }

    /**
     * A failed ad also ends listening, so no view is counted for it here.
     */
    @Override
    public void onAdLoadFailed() {
        listenerState = ScrollRegistry.ListenerState.COMPLETED;
    }

    @Override
    public void onAdLoaded() {
        checkBannerVisibility();
    }

}
