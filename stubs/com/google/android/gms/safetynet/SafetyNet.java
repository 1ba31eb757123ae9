// Stand-in for play-services-safetynet (not served by Maven Central): the attestation service is not
// available here, so each attestation fails through the task's failure listeners.
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }

    public static final class SafetyNetClient {
        SafetyNetClient() {
        }

        public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "SafetyNet attestation not available")));
        }
    }
}
