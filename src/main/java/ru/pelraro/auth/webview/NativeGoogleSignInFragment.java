package ru.pelraro.auth.webview;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;

/**
 * Google sign-in through the device's Google account.
 */
@AndroidEntryPoint
public class NativeGoogleSignInFragment extends Hilt_NativeGoogleSignInFragment {

    @Inject
    Analytics analytics;
}
