/*
 * Preference-backed host provider for the rb service that falls back to the rb default scheme and
 * host resources, adds two fixed platform parameters and adds no extra parameters.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.analytics.Distributors;

public class RbHostProvider extends PreferenceHostProvider {

    public RbHostProvider(Context context, String key) {
        super(context, key, R.string.rb_default_scheme, R.string.rb_default_host);
    }

    public RbHostProvider(Context context, String key, HostProviderConfiguration configuration) {
        super(context, key, R.string.rb_default_scheme, R.string.rb_default_host, null, configuration);
    }

    @Override
    protected void appendPlatformParams(Uri.Builder builder) {
        // Base platform parameters come first; the current and first parameters are appended after
        // them.
        super.appendPlatformParams(builder);
        Context context = getContext();
        // current is always google, and first is the distributor resolved from the context.
        builder.appendQueryParameter("current", "google")
                .appendQueryParameter("first", Distributors.from(context).getDistributor());
    }

    /**
     * Left empty so that no extra parameters are added to rb URLs.
     */
    @Override
    protected void appendExtraParams(Uri.Builder builder) {
        // do nothing
    }
}
