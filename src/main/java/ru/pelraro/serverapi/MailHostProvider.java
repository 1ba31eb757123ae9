package ru.pelraro.serverapi;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * The mail service's API host, stored under the given preference key, with the platform
 * parameters the platform info gives.
 */
public class MailHostProvider extends PreferenceHostProvider {

    public MailHostProvider(Context context, String preferenceKey, PlatformInfo platformInfo) {
        super(context, preferenceKey, R.string.mail_api_default_scheme, R.string.mail_api_default_host, platformInfo,
                new HostProviderConfiguration(true, true, true));
    }
}
