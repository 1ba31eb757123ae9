// Stand-in for play-services-auth's Auth entry (not served by Maven Central; play-services-base is, and
// its GoogleApiClient runs for real). The Credentials API's client asks for Google Play services, so
// connecting fails through the client's own callbacks where they are missing; the API's calls answer
// that the API is not connected.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The three CredentialsApi calls ignore their credential and answer at once with
 * API_NOT_CONNECTED, connected client or not, whereas play-services-auth sends them to the
 * credentials service through the connected client; CREDENTIALS_API still builds a GmsClient, so
 * connecting runs through play-services-base.
 */
public final class Auth {
    private static final Api.ClientKey<CredentialsClient> CREDENTIALS_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API",
            new Api.AbstractClientBuilder<CredentialsClient, Api.ApiOptions.NoOptions>() {
                @Override
                public CredentialsClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                     Api.ApiOptions.NoOptions options,
                                                     GoogleApiClient.ConnectionCallbacks callbacks,
                                                     GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new CredentialsClient(context, looper, settings, callbacks, failedListener);
                }
            }, CREDENTIALS_KEY);

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            return notConnected(client);
        }

        @Override
        public PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
            return notConnected(client);
        }

        @Override
        public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
            return notConnected(client);
        }
    };

    private Auth() {
    }

    private static PendingResult<Status> notConnected(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "Credentials API not available"), client);
    }

    /** The client of the credentials service in Google Play services. */
    static final class CredentialsClient extends GmsClient<IInterface> {
        CredentialsClient(Context context, Looper looper, ClientSettings settings,
                          GoogleApiClient.ConnectionCallbacks callbacks,
                          GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, 68, settings, callbacks, failedListener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.auth.api.credentials.service.START";
        }
    }
}
