/*
 * Loads a batch of appwall ads on the advertising executor and turns those that returned banners
 * into section models. onExecute sets a listener on every ad and starts each load. It then blocks
 * on a latch sized to the number of ads until each ad has reported either a load or a no-ad
 * result. Banners are read only after that wait. Each listener must be set before load is called,
 * or its callback could be missed.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadMyTargetAdsCommand")
public class LoadMyTargetAdsCommand extends Command<Void, List<MyTargetSection>> {

    private static final Log LOG = Log.getLog(LoadMyTargetAdsCommand.class);
    private final Context context;
    private List<AppwallAdWrapper> wrappers;

    public LoadMyTargetAdsCommand(Context context, List<AppwallAdWrapper> ads) {
        super(null);
        this.context = context;
        wrappers = ads;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("ADVERTISING");
    }

    @Override
    protected List<MyTargetSection> onExecute(ExecutorSelector executorSelector) {
        List<MyTargetSection> sections = new ArrayList<>();
        // One count per wrapper. An empty list gives a zero-count latch, so await returns at once
        // and the result is an empty list.
        final CountDownLatch latch = new CountDownLatch(wrappers.size());

        for (AppwallAdWrapper wrapper : wrappers) {
            wrapper.getAd().setListener(new LatchedLoadListener(latch));
            wrapper.getAd().load();
        }

        try {
            latch.await();
        } catch (InterruptedException ignored) {
            // The interrupt flag is restored for the executor, and the still-empty list is
            // returned instead of a partial result.
            Thread.currentThread().interrupt();
            return sections;
        }

        LOG.d("Loaded sections " + wrappers.size());
        for (AppwallAdWrapper wrapper : wrappers) {
            List<NativeAppwallBanner> banners = wrapper.getAd().getBanners();
            // Wrappers whose ad holds no banners produce no section, so the result keeps the
            // wrappers' order with the empty ones left out.
            if (banners.size() == 0) {
                continue;
            }
            MyTargetSection section = new MyTargetSection(wrapper.getSectionId());
            section.setTitle(wrapper.getTitle(context));
            for (NativeAppwallBanner banner : banners) {
                // One banner asking for category highlight flags the whole section. Sub-item
                // banners go to the notification list and all others go to the main list.
                if (banner.isRequireCategoryHighlight()) {
                    section.setHasNotification(true);
                }
                if (banner.isSubItem()) {
                    section.addNotificationBanner(banner);
                } else {
                    section.addBanner(banner);
                }
            }

            sections.add(section);
        }

        return sections;
    }

    /**
     * Counts the shared latch down once for each terminal load outcome, whether success or no ad.
     * Clicks, dismissals and displays leave the latch alone.
     */
    private static class LatchedLoadListener implements NativeAppwallAd.AppwallAdListener {
        private final CountDownLatch latch;

        LatchedLoadListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onLoad(NativeAppwallAd appwallAd) {
            latch.countDown();
        }

        @Override
        public void onNoAd(String reason, NativeAppwallAd appwallAd) {
            latch.countDown();
        }

        @Override
        public void onClick(NativeAppwallBanner appwallBanner, NativeAppwallAd nativeAppwallAd) {
            // do nothing
        }

        @Override
        public void onDismiss(NativeAppwallAd nativeAppwallAd) {
            // do nothing
        }

        @Override
        public void onDisplay(@NonNull NativeAppwallAd nativeAppwallAd) {
            // do nothing
        }
    }
}
