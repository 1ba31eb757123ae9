/*
 * The tracker holds a context, a tracker executor, a command executor selector and the raw
 * tracking link. Each track call queues one task that turns the link into tracking commands.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.logic.cmd.AdsTrackingUrlCmdOld;
import ru.pelraro.logic.content.ad.AdChoicesTracker;
import ru.pelraro.logic.content.ad.AdvertisingFactory;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the AdChoices tracking link on the tracker thread; the answer is not waited for.
 */
class AdChoicesTrackerImpl implements AdChoicesTracker {

    private final Context context;
    private final ExecutorService trackerExecutor;
    private final ExecutorSelector executorSelector;
    private final String trackingLink;

    AdChoicesTrackerImpl(Context context, ExecutorService trackerExecutor, ExecutorSelector executorSelector,
                         String trackingLink) {
        this.context = context;
        this.trackerExecutor = trackerExecutor;
        this.executorSelector = executorSelector;
        this.trackingLink = trackingLink;
    }

    @Override
    public void track() {
        // Parsing the link and building commands run on the tracker executor, so track returns at
        // once.
        trackerExecutor.execute(() -> {
            // Each url the factory derives from the link becomes its own command, run through the
            // selector. An empty result sends nothing, and a repeated track call sends the urls
            // again.
            for (AdvertisingUrl url : AdvertisingFactory.toAdvertisingUrls(trackingLink)) {
                new AdsTrackingUrlCmdOld(context, url).execute(executorSelector);
            }
        });
    }
}
