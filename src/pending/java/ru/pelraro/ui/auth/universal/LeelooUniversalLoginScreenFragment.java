package ru.pelraro.ui.auth.universal;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The universal login screen in the Leeloo design.
 */
@AndroidEntryPoint
public class LeelooUniversalLoginScreenFragment extends Hilt_LeelooUniversalLoginScreenFragment {

    @Inject
    MailAppAnalytics analytics;

    @Inject
    ConfigurationRepository configRepository;
}
