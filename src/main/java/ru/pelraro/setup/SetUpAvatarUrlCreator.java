/*
 * Provides the AvatarUrlCreator service, built on a PreferenceHostProvider named "avatar" with
 * default scheme and host from string resources. An AvatarUrlConfigListener is registered with
 * that provider and the default host. The static saveAvatarHost hook writes a host into default
 * shared preferences under the provider's key.
 */
package ru.pelraro.setup;

import androidx.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.network.PreferenceHostProvider;

class SetUpAvatarUrlCreator extends SetUpService<AvatarUrlCreator> {

    protected SetUpAvatarUrlCreator() {
        super(AvatarUrlCreator.class);
    }

    public static void saveAvatarHost(MailApplication application, PreferenceHostProvider provider, String value) {
        saveHostPreference(application, provider, value);
    }

    private static void saveHostPreference(MailApplication application, PreferenceHostProvider hostProvider, String value) {
        // apply writes to disk asynchronously, so the new host may not be persisted right after
        // this returns.
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putString(hostProvider.getPreferenceKey(), value)
                .apply();
    }

    @Override
    public AvatarUrlCreator createService(final MailApplication application) {
        PreferenceHostProvider hostProvider = new PreferenceHostProvider(application, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);
        // The default host is resolved once here and handed to the config listener alongside the
        // provider.
        String defaultHost = hostProvider.getStringResolver().getString(R.string.avatar_default_host);
        InitConfigurationRepoManager repoManager = InitConfigurationRepoManager.getInstance(application);
        repoManager.addListener(new AvatarUrlConfigListener(application, hostProvider, defaultHost));
        return new AvatarUrlCreatorImpl.Builder(hostProvider).build();
    }
}
