package ru.pelraro.logic.auth;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import ru.pelraro.network.NetworkCommand;

/**
 * The authorization code for a client app that signs in with PKCE (RFC 7636): a new code verifier
 * is made for the request, its S256 challenge goes with it, and the result hands the app both the
 * code and the verifier to exchange it with.
 */
public class GetClientAuthCodeByAccessTokenCommand extends GetAuthCodeByAccessTokenCommand {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private final String codeVerifier;

    public GetClientAuthCodeByAccessTokenCommand(Context context, Params params) {
        super(context, params);
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        codeVerifier = Base64.encodeToString(random, FLAGS);
        params.setCodeChallenge(challengeOf(codeVerifier), "S256");
    }

    private static String challengeOf(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, FLAGS);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Result.ClientResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new Result.ClientResult(readCode(response), codeVerifier);
    }
}
