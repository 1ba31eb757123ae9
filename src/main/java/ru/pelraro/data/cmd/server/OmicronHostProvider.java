/*
 * Supplies the base URL for configuration requests from a preference-backed host provider and adds
 * two app-source query parameters to each URL. The two-argument constructor passes the mail API
 * default scheme and host string resources on to PreferenceHostProvider.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.analytics.Distributors;

public class OmicronHostProvider extends PreferenceHostProvider {
    public OmicronHostProvider(Context mApplicationContext, String prefKey) {
        super(mApplicationContext, prefKey, R.string.mail_api_default_scheme, R.string.mail_api_default_host);
    }

    public OmicronHostProvider(@NotNull Context applicationContext, @NotNull String preferenceKey, @StringRes int protocolResId, @StringRes int hostResId) {
        super(applicationContext, preferenceKey, protocolResId, hostResId);
    }

    @Override
    protected void appendQueryParams(Uri.Builder url) {
        // The parent's parameters are appended first, and the two source parameters follow them.
        super.appendQueryParams(url);
        //current_app_source is always google, first_app_source comes from the distributor
        url
                .appendQueryParameter("current_app_source", "google")
                .appendQueryParameter("first_app_source", Distributors.getDistributor(getApplicationContext()).getSourceName());
    }

    @Override
    protected boolean isEnabled() {
        // Reports this provider as disabled in every case, whatever the context or stored
        // preference.
        return false;
    }
}
