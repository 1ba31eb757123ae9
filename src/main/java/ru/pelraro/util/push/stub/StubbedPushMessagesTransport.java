/*
 * Fills the push-kit slot of the base transport with a kit that always reports the service as
 * unavailable and throws on token calls, while naming FCM as its push type.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * Stands for the primary push transport where no push service is built in: the service is never
 * available and issues no token, so registering fails.
 */
public class StubbedPushMessagesTransport extends PushMessagesTransport {

    /**
     * One kit per transport, created with it and returned by every getPushKitWrapper call.
     */
    private final PushKitWrapper pushKitWrapper = new PushKitWrapper() {
        @Override
        public AvailabilityCheckResult checkForAvailability() {
            // A new not-available result on each check, so this kit never reports the service as
            // usable.
            return new AvailabilityCheckResultNotAvailable();
        }

        @Override
        public String getToken() {
            // Throws instead of returning null, so a caller asking for a token without checking
            // availability gets an IllegalStateException.
            throw new IllegalStateException("No push service in this build");
        }

        @Override
        public void deleteToken() {
            // Deleting throws as well, since no token ever exists here.
            throw new IllegalStateException("No push service in this build");
        }
    };

    public StubbedPushMessagesTransport(Context context, PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                        PushMessageReceivedNotifier pushMessageReceivedNotifier,
                                        PushTokenManager pushTokenManager, AvailabilityChecker availabilityChecker) {
        super(context, pushTokenRefreshedNotifier, pushMessageReceivedNotifier, pushTokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        return pushKitWrapper;
    }

    @Override
    public PushType getPushMessageType() {
        // Reports FCM as its push type even though no service stands behind it.
        return PushType.FCM;
    }
}
