package ru.pelraro.serverapi;

import android.net.Uri;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * What the app tells the mail service about the device and the installation with each request.
 */
public interface PlatformInfo {

    Collection<String> getConfigValues();

    Pattern getUrlPattern();

    String getConnectionClass();

    String getConfigHost();

    boolean isAppForeground();

    String getPlatformName();

    int getFacebookAge();

    void appendLoginExperiment(Uri.Builder builder);

    String getDistributor();

    String getAppsFlyerUid();
}
