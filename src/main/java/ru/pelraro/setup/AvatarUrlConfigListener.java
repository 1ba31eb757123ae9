package ru.pelraro.setup;

import android.text.TextUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * After each load of the actual configuration, stores the avatar host it names in the host
 * provider's preference, or the default host when it names none.
 */
class AvatarUrlConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    private final MailApplication application;
    private final PreferenceHostProvider hostProvider;
    private final String defaultHost;

    AvatarUrlConfigListener(MailApplication application, PreferenceHostProvider hostProvider, String defaultHost) {
        this.application = application;
        this.hostProvider = hostProvider;
        this.defaultHost = defaultHost;
    }

    @Override
    public void onActualConfigurationLoaded() {
        String host = ConfigurationRepository.getRepository(application).getConfiguration().getAvatarHost();
        SetUpAvatarUrlCreator.saveAvatarHost(application, hostProvider, TextUtils.isEmpty(host) ? defaultHost : host);
    }
}
