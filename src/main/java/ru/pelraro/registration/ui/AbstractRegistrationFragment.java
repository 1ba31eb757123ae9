package ru.pelraro.registration.ui;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.auth.Analytics;

/**
 * The base of the registration screens of a new mailbox.
 */
@AndroidEntryPoint
public abstract class AbstractRegistrationFragment extends Hilt_AbstractRegistrationFragment {

    @Inject
    Analytics analytics;
}
