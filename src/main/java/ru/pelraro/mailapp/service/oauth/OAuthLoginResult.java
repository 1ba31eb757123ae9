/*
 * Carries the answer to another app's quiet sign-in: a status and, on success, the authorization
 * code and an optional code verifier. The failure factories leave both strings null. The parcel
 * holds the status name, the code and the verifier in that order, and the Parcel constructor reads
 * them in the same order.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * The answer to another app's quiet sign-in: the authorization code it exchanges for access to the
 * account, with the PKCE code verifier that goes with it.
 */
public class OAuthLoginResult implements Parcelable {

    public static final Creator<OAuthLoginResult> CREATOR = new Creator<OAuthLoginResult>() {
        @Override
        public OAuthLoginResult createFromParcel(Parcel in) {
            return new OAuthLoginResult(in);
        }

        @Override
        public OAuthLoginResult[] newArray(int size) {
            return new OAuthLoginResult[size];
        }
    };

    private final OperationStatus status;
    @Nullable
    private final String authCode;
    @Nullable
    private final String codeVerifier;

    private OAuthLoginResult(OperationStatus status, @Nullable String authCode, @Nullable String codeVerifier) {
        this.status = status;
        this.authCode = authCode;
        this.codeVerifier = codeVerifier;
    }

    protected OAuthLoginResult(Parcel in) {
        // A null status name read back here becomes REMOTE_ERROR rather than a null status.
        status = OperationStatus.read(in.readString());
        authCode = in.readString();
        codeVerifier = in.readString();
    }

    /**
     * Only authCode is expected on success. The verifier may be null, and writeString and
     * readString carry that null unchanged.
     */
    public static OAuthLoginResult onSuccess(String authCode, @Nullable String codeVerifier) {
        return new OAuthLoginResult(OperationStatus.RESULT_OK, authCode, codeVerifier);
    }

    public static OAuthLoginResult onNoAccounts() {
        return new OAuthLoginResult(OperationStatus.NO_ACCOUNTS, null, null);
    }

    /**
     * Validation failure is sent as ACCESS_DENIED, the same status OAuthInfo uses for it.
     */
    public static OAuthLoginResult onValidationFailed() {
        return new OAuthLoginResult(OperationStatus.ACCESS_DENIED, null, null);
    }

    public static OAuthLoginResult onRemoteError() {
        return new OAuthLoginResult(OperationStatus.REMOTE_ERROR, null, null);
    }

    public OperationStatus getStatus() {
        return status;
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    @Nullable
    public String getCodeVerifier() {
        return codeVerifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; swapping code and verifier on one side
        // would silently swap their values.
        dest.writeString(status.name());
        dest.writeString(authCode);
        dest.writeString(codeVerifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
