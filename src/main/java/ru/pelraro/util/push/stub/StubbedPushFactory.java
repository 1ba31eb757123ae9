/*
 * Implements PushFactory with parts that do nothing. The transport is built from notifiers that
 * drop listeners and messages, a token manager that stores nothing and reports no token, and an
 * availability checker that always answers not available. The updater is an empty lambda.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;
import ru.pelraro.util.push.updater.PushUpdater;

public class StubbedPushFactory implements PushFactory {

    /**
     * Listeners are never stored, so addListener and removeListener have no effect and received
     * messages reach no one.
     */
    private PushMessageReceivedNotifier createPushMessageReceivedNotifier() {
        return new PushMessageReceivedNotifier() {
            @Override
            public void addListener(@NonNull Listener listener, @NonNull PushType type) {

            }

            @Override
            public void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type, @Nullable String mailId) {

            }

            @Override
            public void removeListener(@NonNull Listener listener, @NonNull PushType type) {

            }
        };
    }


    /**
     * Saved tokens are discarded, so getToken and getExpiredToken return null even right after
     * saveToken.
     */
    private PushTokenManager createPushTokenManager() {
        return new PushTokenManager() {
            @Override
            public void clearExpiredToken() {

            }

            @Override
            public void clearPushToken() {

            }

            @Nullable
            @Override
            public String getExpiredToken() {
                return null;
            }

            @Nullable
            @Override
            public String getToken() {
                return null;
            }

            @Override
            public void saveToken(@Nullable String token) {

            }
        };
    }

    /**
     * Works like the message notifier above: new tokens are announced to no listener.
     */
    private PushTokenRefreshedNotifier createPushTokenRefreshedNotifier() {
        return new PushTokenRefreshedNotifier() {
            @Override
            public void addListener(@NonNull Listener listener, @NonNull PushType type) {

            }

            @Override
            public void onNewToken(@NonNull String token, @NonNull PushType type) {

            }

            @Override
            public void removeListener(@NonNull Listener listener, @NonNull PushType type) {

            }
        };
    }

    @Override
    public PushMessagesTransport createTransport(@NonNull MailApplication application, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier, @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier) {
        Context context = application.getApplicationContext();
        // Each call builds a new transport with fresh stub parts, so nothing is shared between
        // transports.
        return new StubbedPushMessagesTransport(context, createPushTokenRefreshedNotifier(), createPushMessageReceivedNotifier(),
                createPushTokenManager(), new StubbedAvailabilityChecker());
    }

    @Override
    public PushUpdater createUpdater(@NonNull Context context, @NonNull PushMessagesTransport transport) {
        // Updates are a no-op when pushes are stubbed
        return () -> {

        };
    }


    /**
     * Returns a new not-available result on every call without inspecting the device.
     */
    private static class StubbedAvailabilityChecker implements AvailabilityChecker {
        @NotNull
        @Override
        public AvailabilityCheckResult checkForAvailability() {
            return new AvailabilityCheckResultNotAvailable();
        }
    }
}
