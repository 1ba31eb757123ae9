/*
 * Adapts app services to the PlatformInfo interface: configuration values, URL pattern and config
 * host come from the ConfigurationRepository found through the Locator, and the rest from the
 * connection-class wrapper, app lifecycle, experiments, distributor lookup and the AppsFlyer SDK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;

import java.util.Collection;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.experiment.LoginExperiment;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;
import ru.pelraro.utils.Locator;

public class PlatformInfoImpl implements PlatformInfo {

    /**
     * Most methods use its application context, so the Context passed in does not have to be one.
     */
    private final Context context;

    public PlatformInfoImpl(Context context) {
        this.context = context;
    }

    @Override
    public Collection<String> getConfigValues() {
        return getConfiguration().getValuesMap().values();
    }

    @Override
    public Pattern getUrlPattern() {
        return getConfiguration().getUrlPattern();
    }

    @Override
    public String getConnectionClass() {
        return ConnectionClassManagerWrapper.getQuality().name();
    }

    @Override
    public String getConfigHost() {
        return getConfiguration().getConfigHost();
    }

    @Override
    public boolean isAppForeground() {
        // The application object must be a MailApplication, otherwise the cast throws
        // ClassCastException.
        return ((MailApplication) context.getApplicationContext()).getLifecycleHandler().isAppForeground();
    }

    @Override
    public String getPlatformName() {
        return "google";
    }

    @Override
    public int getFacebookAge() {
        return FacebookAge.getAge();
    }

    @Override
    public void appendLoginExperiment(Uri.Builder builder) {
        // A fresh LoginExperiment is made on each call and writes its parameters straight into the
        // caller's builder.
        LoginExperiment loginExperiment = new LoginExperiment();
        loginExperiment.addExperimentParams(context.getApplicationContext(), builder);
    }

    @Override
    public String getDistributor() {
        return Distributors.from(context.getApplicationContext()).getDistributor();
    }

    @Override
    public String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context.getApplicationContext());
    }

    private Configuration getConfiguration() {
        // Looks up the repository and its configuration on every call; nothing is cached in this
        // class.
        return Locator.from(context.getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration();
    }
}
