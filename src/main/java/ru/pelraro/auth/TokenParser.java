package ru.pelraro.auth;

/**
 * The security tokens a sign-in answer carries: one access token and secret for each of the
 * sent, bounce and move actions.
 */
public class TokenParser {

    /**
     * Receives each token pair found in the answer.
     */
    public interface TokenPairListener {

        void onSent(String accessToken, String accessSecret);

        void onBounce(String accessToken, String accessSecret);

        void onMove(String accessToken, String accessSecret);
    }
}
