package ru.pelraro.auth.webview;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;

/**
 * The screen of the Google sign-in through the device's Google account. Only the component injects
 * it (its analytics); nothing in the tree opens it yet, so it has no other members.
 */
@AndroidEntryPoint
public class NativeGoogleSignInFragment extends Hilt_NativeGoogleSignInFragment {

    @Inject
    Analytics analytics;
}
