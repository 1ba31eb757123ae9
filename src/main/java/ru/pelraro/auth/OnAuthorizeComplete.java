package ru.pelraro.auth;

import android.os.Bundle;

/**
 * Receives the result bundle of a sign-in task once it has finished.
 */
public interface OnAuthorizeComplete {

    void onAuthorizeComplete(Bundle result);
}
