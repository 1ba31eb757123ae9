package ru.pelraro.auth.bind;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.registration.request.SignupPrepareRequest;

/**
 * What a social sign-in left for the mail sign-in that follows it: the service it came through and
 * the signup preparation answer, kept for the process.
 */
public final class SocialLoginInfoHolder {

    private static volatile CredentialsExchanger.SocialBindType socialType;
    private static volatile SignupPrepareRequest.Response response;

    private SocialLoginInfoHolder() {
    }

    public static void setSocialType(CredentialsExchanger.SocialBindType type) {
        socialType = type;
    }

    public static CredentialsExchanger.SocialBindType getSocialType() {
        return socialType;
    }

    /**
     * The service the account is to be bound through: the one the social sign-in came through.
     */
    public static CredentialsExchanger.SocialBindType getBindType() {
        return socialType;
    }

    public static boolean hasSocialLoginInfo() {
        return socialType != null;
    }

    public static SignupPrepareRequest.Response getResponse() {
        return response;
    }

    public static void setResponse(SignupPrepareRequest.Response signupPrepareResponse) {
        response = signupPrepareResponse;
    }
}
