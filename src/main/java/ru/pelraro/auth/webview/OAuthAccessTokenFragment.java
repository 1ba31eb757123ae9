package ru.pelraro.auth.webview;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;

/**
 * The screen of the sign-in with an OAuth access token of another provider. Only the component
 * injects it (its analytics); nothing in the tree opens it yet, so it has no other members.
 */
@AndroidEntryPoint
public class OAuthAccessTokenFragment extends Hilt_OAuthAccessTokenFragment {

    @Inject
    Analytics analytics;
}
