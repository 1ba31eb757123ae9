/*
 * Click kinds for banners and cards, each answering two questions by itself. doAction sends the
 * click to either open or openDeepLink on a caller-supplied Visitor. getTracker picks the banner
 * tracker or the card tracker from AdsManager for the location type. A caller can get a tracker
 * from getTracker, wrap it in a visitor, and pass it to doAction, so the right tracking call is
 * chosen without switching on the constant.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;

public enum ActionType {

    /**
     * Plain banner click: generic open, banner tracker.
     */
    ON_BANNER_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> openVisitor) {
            return openVisitor.open();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type locationType) {
            return manager.createTracker(locationType);
        }
    },
    ON_BANNER_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> openVisitor) {
            return openVisitor.openDeepLink();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type locationType) {
            return manager.createTracker(locationType);
        }
    },
    /**
     * The card constants differ from the banner ones only by using createCardTracker.
     */
    ON_CARD_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> openVisitor) {
            return openVisitor.open();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type locationType) {
            return manager.createCardTracker(locationType);
        }
    },
    ON_CARD_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> openVisitor) {
            return openVisitor.openDeepLink();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type locationType) {
            return manager.createCardTracker(locationType);
        }
    };


    /**
     * Returns whatever the chosen visitor method returns; T is set by the visitor, for example a
     * tracker.
     */
    public abstract <T> T doAction(@NonNull Visitor<T> openVisitor);

    public abstract AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type locationType);

    /**
     * Only two outcomes exist, a regular open or a deep-link open. Adding one means updating every
     * constant and every implementation.
     */
    public interface Visitor<T> {
        T open();

        T openDeepLink();
    }
}
