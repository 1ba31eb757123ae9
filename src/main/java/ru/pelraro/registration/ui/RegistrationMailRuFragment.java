package ru.pelraro.registration.ui;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.auth.Analytics;

/**
 * The registration screen of a mailbox of the service's own mail; its host activity sets it up
 * ({@link RegistrationSetup}).
 */
@AndroidEntryPoint
public class RegistrationMailRuFragment extends Hilt_RegistrationMailRuFragment {

    @Inject
    Analytics analytics;

    /**
     * What the host activity tells the registration screen: the login and domain to start with,
     * and which of the service's registration options are on.
     */
    public interface RegistrationSetup {

        @Nullable
        String getPreselectedDomain();

        String getPreselectedLogin();

        boolean isInternetRuRegistrationEnabled();

        boolean isInternetRuSecurityEnabled();
    }
}
