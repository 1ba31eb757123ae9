package ru.pelraro.ui.auth;

import androidx.annotation.NonNull;

import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.Configuration;

/**
 * The login suggestion settings of the app, taken from its configuration.
 */
public class LoginSuggestSettingsImpl implements LoginSuggestFragment.LoginSuggestSettings {

    @NonNull
    private final Configuration configuration;

    public LoginSuggestSettingsImpl(@NonNull Configuration configuration) {
        this.configuration = configuration;
    }
}
