// Stand-in for play-services-auth's CredentialsApi (not served by Maven Central): see Auth.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface CredentialsApi {
    PendingResult<Status> save(GoogleApiClient client, Credential credential);

    PendingResult<Status> delete(GoogleApiClient client, Credential credential);

    PendingResult<Status> disableAutoSignIn(GoogleApiClient client);
}
