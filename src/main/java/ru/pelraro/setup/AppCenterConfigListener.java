package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

/**
 * Starts App Center, where the configuration enables it, once the actual configuration is loaded.
 */
class AppCenterConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    private final SetUpAppCenter setUp;
    private final MailApplication application;

    AppCenterConfigListener(SetUpAppCenter setUp, MailApplication application) {
        this.setUp = setUp;
        this.application = application;
    }

    @Override
    public void onActualConfigurationLoaded() {
        SetUpAppCenter.onConfigurationLoaded(setUp, application);
    }
}
