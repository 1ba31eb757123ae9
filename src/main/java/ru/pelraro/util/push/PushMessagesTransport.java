/*
 * Base of a push service transport: subclasses supply the service wrapper and the push type, while
 * this class keeps the token through the token manager and passes events on. register reads the
 * token from the wrapper, stores and announces it through onNewToken, then tells every
 * registration listener; unregister deletes the token at the service, clears the stored copy, then
 * tells the listeners. isRegistered and getPushToken read only the stored token, so they reflect
 * the last register or onNewToken, not what the service holds now. Incoming messages are forwarded
 * to the received notifier tagged with the push type.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * One push service as the app uses it: registering takes the token the service issued and keeps
 * it, unregistering withdraws it; new tokens and received messages are passed on to the
 * notifiers under the transport's push type.
 */
@LogConfig(logTag = "PushMessagesTransport")
public abstract class PushMessagesTransport {

    private static final Log LOG = Log.getLog(PushMessagesTransport.class);

    /**
     * Told how registering and unregistering ended.
     */
    public interface RegistrationListener {
        void onRegistered();

        void onCannotRegister(Exception e);

        void onUnregistered();

        void onCannotUnregister(Exception e);
    }

    private final Context context;
    private final PushTokenRefreshedNotifier pushTokenRefreshedNotifier;
    private final PushMessageReceivedNotifier pushMessageReceivedNotifier;
    private final PushTokenManager pushTokenManager;
    private final AvailabilityChecker availabilityChecker;
    /**
     * Copy-on-write so listeners can be added or removed from other threads while register or
     * unregister iterates; each loop works on the snapshot taken when it starts.
     */
    private final List<RegistrationListener> registrationListeners = new CopyOnWriteArrayList<>();

    protected PushMessagesTransport(Context context, PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                    PushMessageReceivedNotifier pushMessageReceivedNotifier,
                                    PushTokenManager pushTokenManager, AvailabilityChecker availabilityChecker) {
        this.context = context;
        this.pushTokenRefreshedNotifier = pushTokenRefreshedNotifier;
        this.pushMessageReceivedNotifier = pushMessageReceivedNotifier;
        this.pushTokenManager = pushTokenManager;
        this.availabilityChecker = availabilityChecker;
    }

    public abstract PushKitWrapper getPushKitWrapper();

    public abstract PushType getPushMessageType();

    /**
     * Only returns getPushMessageType, so the type a subclass reports is the one used for logging,
     * notifiers and errors.
     */
    public PushType getPushType() {
        return getPushMessageType();
    }

    public AvailabilityChecker getAvailabilityChecker() {
        return availabilityChecker;
    }

    protected Context getContext() {
        return context;
    }

    public void addRegistrationListener(@NonNull RegistrationListener listener) {
        registrationListeners.add(listener);
    }

    public void removeRegistrationListener(@NonNull RegistrationListener listener) {
        registrationListeners.remove(listener);
    }

    /**
     * Takes the service's token and keeps it as this transport's token.
     *
     * @return whether a token was obtained
     */
    public boolean register() {
        try {
            String token = getPushKitWrapper().getToken();
            // A null or empty token counts as a failure: throwing here sends it through the same
            // catch as a wrapper exception, so nothing is stored and listeners get
            // onCannotRegister.
            if (TextUtils.isEmpty(token)) {
                throw new IllegalStateException("No push token from " + getPushType());
            }
            // The token is stored and announced before listeners hear onRegistered, so a listener
            // that reads getPushToken already sees the new value.
            onNewToken(token);
            for (RegistrationListener listener : registrationListeners) {
                listener.onRegistered();
            }
            return true;
        } catch (Exception e) {
            LOG.e("Cannot register " + getPushType(), e);
            for (RegistrationListener listener : registrationListeners) {
                listener.onCannotRegister(e);
            }
            return false;
        }
    }

    /**
     * Withdraws the token from the service and forgets it.
     */
    public void unregister() {
        try {
            // The stored token is cleared only after the service deletion succeeded; if
            // deleteToken throws, the kept token remains and isRegistered stays true.
            getPushKitWrapper().deleteToken();
            pushTokenManager.clearPushToken();
            for (RegistrationListener listener : registrationListeners) {
                listener.onUnregistered();
            }
        } catch (Exception e) {
            LOG.e("Cannot unregister " + getPushType(), e);
            for (RegistrationListener listener : registrationListeners) {
                listener.onCannotUnregister(e);
            }
        }
    }

    public boolean isRegistered() {
        // Only the stored token counts: a null or empty value means not registered, whatever the
        // service currently holds.
        return !TextUtils.isEmpty(pushTokenManager.getToken());
    }

    @Nullable
    public String getPushToken() {
        return pushTokenManager.getToken();
    }

    public void onNewToken(@NonNull String token) {
        // Saved first and then announced, so the stored token already matches the one the notifier
        // passes on.
        pushTokenManager.saveToken(token);
        pushTokenRefreshedNotifier.onNewToken(token, getPushType());
    }

    /**
     * The mail id is not known at this level; listeners read what they need from the data.
     */
    public void onMessageReceived(@NonNull Map<String, String> data, @Nullable String from) {
        LOG.d("Message from " + from + " via " + getPushType());
        pushMessageReceivedNotifier.onMessageReceived(data, getPushType(), null);
    }
}
