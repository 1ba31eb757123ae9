/*
 * Sends a SafetyNet attestation request and keeps the returned JWS string for later reading
 * through getJwsResult. startVerification clears earlier state, builds a nonce and attaches the
 * success and failure listeners. Success stores a non-empty result, while failure only logs.
 * cancel only sets a flag that the next callback checks; when set, that callback discards the
 * response and clears the flag.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.mail.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SafetyVerifyManager")
public class SafetyVerifyManager {

    private static final Log log = Log.getLog(SafetyVerifyManager.class);

    /**
     * The nonce's random prefix comes from SecureRandom rather than a plain pseudo-random
     * generator.
     */
    private final Random random = new SecureRandom();
    @Nullable
    private String jwsResult;
    /**
     * Stays true until a callback or the next startVerification calls reset.
     */
    private boolean cancelled;

    public static SafetyVerifyManager from(Context context) {
        return Locator.from(context).locate(SafetyVerifyManager.class);
    }

    private final OnSuccessListener<SafetyNetApi.AttestationResponse> successListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse response) {
            // On a cancelled request the response is ignored and both the stored result and the
            // flag are cleared, so the next request starts clean.
            if (cancelled) {
                log.d("SafetyNet request was cancelled");
                reset();
                return;
            }

            String jwsResult = response.getJwsResult();
            // An empty or null result leaves jwsResult unchanged, which after the reset in
            // startVerification means null.
            if (!TextUtils.isEmpty(jwsResult)) {
                log.d("On safety verify complete");
                SafetyVerifyManager.this.jwsResult = jwsResult;
            } else {
                log.w("Invalid jws response");
            }
        }
    };

    private final OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            if (cancelled) {
                log.d("SafetyNet request was cancelled");
                reset();
                return;
            }

            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // ApiException carries a status code that is turned into its readable name for the
                // log line.
                log.w("Error : Status code : " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ". Status message : " + apiException.getStatusMessage());
            } else {
                log.w("Error : " + e.getMessage());
            }
        }
    };

    /**
     * The nonce is 24 random bytes followed by the data's bytes in the platform default charset.
     * The caller passes an 11-character name plus the current millisecond count, which is usually
     * 13 digits, giving 24 data bytes and a 48-byte nonce.
     */
    private byte[] buildAttestationNonce(String data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];
        random.nextBytes(nonce);
        try {
            stream.write(nonce);
            stream.write(data.getBytes(Charset.defaultCharset()));
        } catch (IOException e) {
            // On a write failure, the bytes written so far are returned.
            return stream.toByteArray();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                log.e(e.getMessage(), e);
            }
        }
        return stream.toByteArray();
    }

    private void reset() {
        jwsResult = null;
        cancelled = false;
    }

    /**
     * Does not stop the request in Play Services; it only marks the next callback to discard its
     * response.
     */
    public void cancel() {
        log.d("Cancel safetyNet request");
        cancelled = true;
    }

    @Nullable
    public String getJwsResult() {
        return jwsResult;
    }

    public void startVerification(@NonNull Context applicationContext) {
        // Clearing first drops any earlier result and any pending cancellation before the new
        // request is sent.
        reset();
        Context context = applicationContext.getApplicationContext();
        if (GooglePlayServicesUtil.isPlayServicesAvailable(context)) {
            byte[] nonce = buildAttestationNonce("com.my.mail" + System.currentTimeMillis());
            String apiKey = context.getString(R.string.google_api_key);
            log.d("Started request in safetyNet API");
            SafetyNet.getClient(context).attest(nonce, apiKey)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } else {
            // No request is sent here, so getJwsResult keeps returning null.
            log.w("PlayServices is not available");
        }
    }
}
