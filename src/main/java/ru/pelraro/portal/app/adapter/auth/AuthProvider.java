package ru.pelraro.portal.app.adapter.auth;

import androidx.annotation.NonNull;

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo;

/**
 * Authorizes the portal's apps for an account of the host: an access token for the app's own
 * token is asked for, and the answer comes back through the callback.
 */
public interface AuthProvider {

    interface AuthCallback<T> {
        void onSuccess(@NonNull T authInfo);

        void onError();
    }

    void requestAccessToken(@NonNull HostAccountInfo account, @NonNull String token,
                            @NonNull AuthCallback<AccessTokenAuthInfo> callback);
}
