package ru.pelraro.auth.webview;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;

/**
 * Sign-in with an OAuth access token of another provider.
 */
@AndroidEntryPoint
public class OAuthAccessTokenFragment extends Hilt_OAuthAccessTokenFragment {

    @Inject
    Analytics analytics;
}
