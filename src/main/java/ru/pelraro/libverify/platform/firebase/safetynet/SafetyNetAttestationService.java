/*
 * Requests a SafetyNet attestation for a nonce and API key and reports the resulting JWS string,
 * or a failure, through the supplied callback. Play services must be present and at least the
 * required version before attest is called. The result arrives later through task listeners:
 * success passes the JWS, failure passes the task's error, and cancellation passes an
 * InterruptedException. Any exception thrown before that is logged and reported to the callback as
 * AttestationFailedException, so getJws itself does not throw it to the caller.
 */
package ru.pelraro.libverify.platform.firebase.safetynet;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import ru.pelraro.libverify.platform.api.AttestationFailedException;
import ru.pelraro.libverify.platform.api.GAPIClientFailedException;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;
import ru.pelraro.libverify.platform.firebase.FirebaseCoreService;

public class SafetyNetAttestationService implements JwsService {

    @Override
    public void getJws(
            final Context context,
            final byte[] nonce,
            final String gApiKey,
            final JwsServiceCallback callback
    ) {
        final ILog log = FirebaseCoreService.getLog();
        try {
            log.v("JwsService", "jws request started");

            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                // This exception is caught below, so the callback receives
                // AttestationFailedException rather than this type.
                throw new GAPIClientFailedException();
            }

            // Requires a minimum Play services version
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, 13000000) != ConnectionResult.SUCCESS) {
                throw new GAPIClientFailedException();
            }

            // attest returns a Task at once, so getJws returns before any callback method runs.
            final Task<SafetyNetApi.AttestationResponse> task = SafetyNet.getClient(context).attest(nonce, gApiKey);

            task.addOnSuccessListener(new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                @Override
                public void onSuccess(@NonNull final SafetyNetApi.AttestationResponse attestationResponse) {
                    final String jwsResult = attestationResponse.getJwsResult();
                    log.d("JwsService", "attestation completed");
                    callback.onSuccess(jwsResult);
                }
            });

            // The task's error is forwarded unchanged, unlike the synchronous path, which wraps
            // every error in AttestationFailedException.
            task.addOnFailureListener(error -> callback.onFailure(error));

            task.addOnCanceledListener(() -> {
                log.e("JwsService", "attestation cancelled");
                // Cancellation has no error of its own, so an InterruptedException is created to
                // report it.
                callback.onFailure(new InterruptedException());
            });
        } catch (Exception e) {
            log.e("JwsService", "attestation failed ", e);
            callback.onFailure(new AttestationFailedException());
        }
    }
}
