/*
 * Declares a fluent tracking interface in which each action returns T, the concrete tracker type,
 * so calls chain, for example trackModels(m).trackClick().send(). Several methods name the same
 * action twice, such as trackClick and open, or view and show. withCallback only forwards to
 * setCallback.
 */
package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.DataManager;

public interface AdsTracker<T extends AdsTracker<?>> extends ActionBuilder<T> {
    T sync();
    T open();
    T trackDeeplinkClick();
    T trackShownOnScroll();
    T close();
    /**
     * AbstractAdsTrackerImpl forwards this to trackInjectFail and passes the limit as the message
     * count.
     */
    T setLimit(int limit);
    T trackModels(TrackModel... tracks);
    T trackByIds(Long... ids);
    T setCallback(DataManager.Callback<DataManager.OnCompleteListener> callback);

    /**
     * The callback told when the tracking is done, as setCallback.
     */
    default T withCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
        return setCallback(callback);
    }
    T trackRedirect();
    T setDelay(long millis);

    T trackExternalProviderError();

    T trackInjectFail(int mailMessagesCount);

    T deepLinkClick();

    T show();

    T addTrackModels(TrackModel... trackModels);

    T addTrackModelIds(Long... trackModelsIds);

    T setBannerId(long bannerId);

    T withProvider(TrackModel trackModel);

    T withBannerId(long bannerId);

    T trackClick();

    T trackClose();

    T view();

    T send();
}
