package ru.pelraro.ui.auth.universal;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The universal login screen in the Leeloo design, with the fields the component injects; nothing
 * in the tree opens it yet.
 */
@AndroidEntryPoint
public class LeelooUniversalLoginScreenFragment extends Hilt_LeelooUniversalLoginScreenFragment {

    @Inject
    MailAppAnalytics analytics;

    @Inject
    ConfigurationRepository configRepository;
}
