package ru.pelraro.pin;

/**
 * Request codes of the PIN screens: the permission request for the fingerprint and the results of
 * setting or changing the PIN.
 */
public enum RequestCode {
    GET_FINGERPRINT_PERMISSION(1101),
    SET_PIN(1102),
    CHANGE_PIN(1103);

    private final int code;

    RequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
