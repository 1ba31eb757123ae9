package ru.pelraro.data.cmd.server.ad;

import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * The problems of an ads answer: it is empty, no JSON, of the wrong form, without banners, or one
 * of its providers could not be read.
 */
public final class AdError {

    private AdError() {
    }

    public static final class EmptyJson implements Reportable {

        public static final EmptyJson INSTANCE = new EmptyJson();

        private EmptyJson() {
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onEmptyResponse();
        }
    }

    public static class InvalidJson implements Reportable {
        private final Throwable exception;

        public InvalidJson(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onInvalidJson(exception);
        }
    }

    /**
     * JSON, but not in the form the parser reads.
     */
    public static class WrongFormat implements Reportable {
        private final Throwable exception;

        public WrongFormat(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onInterstitialParseError(exception);
        }
    }

    public static class NoBanners implements Reportable {
        private final AdvertisingParser.NoBannersException exception;
        private final String segment;

        public NoBanners(AdvertisingParser.NoBannersException exception, String segment) {
            this.exception = exception;
            this.segment = segment;
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onNoBanners(exception, segment);
        }
    }

    /**
     * A provider of a banner that could not be read; where the banner is and of which kind it is
     * are set once the banner is known.
     */
    public abstract static class ProviderParseError implements Reportable {
        private final int mediationPosition;
        private int position;
        private Advertising.Type type;

        ProviderParseError(int mediationPosition) {
            this.mediationPosition = mediationPosition;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(Advertising.Type type) {
            this.type = type;
        }

        int getMediationPosition() {
            return mediationPosition;
        }

        int getPosition() {
            return position;
        }

        Advertising.Type getType() {
            return type;
        }
    }

    /**
     * A provider with a carousel of more cards than this version shows.
     */
    public static class CarouselUnsupported extends ProviderParseError {
        private final AdsProvider.Type providerType;
        private final String quantity;

        public CarouselUnsupported(int mediationPosition, AdsProvider.Type providerType, String quantity) {
            super(mediationPosition);
            this.providerType = providerType;
            this.quantity = quantity;
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onCarouselNotSupported(getMediationPosition(), getType(), providerType, quantity);
        }
    }

    /**
     * A provider with no ad source.
     */
    public static class EmptyProvider extends ProviderParseError {

        public EmptyProvider(int mediationPosition) {
            super(mediationPosition);
        }

        @Override
        public void accept(Visitor visitor) {
            visitor.onEmptyProvider(getPosition(), getMediationPosition(), getType());
        }
    }
}
