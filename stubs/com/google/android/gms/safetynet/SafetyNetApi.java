// Stand-in for play-services-safetynet's SafetyNetApi (not served by Maven Central).
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    final class AttestationResponse {
        private final String jwsResult;

        public AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}
