package ru.pelraro.facebook.ads.sdk;

/**
 * Why a Facebook ad failed: the network's error code and message.
 */
public class FbAdError {

    private final int errorCode;
    private final String errorMessage;

    public FbAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
